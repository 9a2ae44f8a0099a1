/*
 * Pairs the search screen with its presenter: the view calls suggest, search and loadMore, and the
 * presenter answers through the four SearchView methods.
 */
package com.meltezo.novel.search.contract;

import com.meltezo.mvp.BasePresenter;
import com.meltezo.mvp.view.BaseView;
import com.meltezo.novel.model.data.book.bean.BookPreviewBean;

import java.util.List;

public interface SearchContract {

    interface SearchView extends BaseView {
        void showSuggestions(List<CharSequence> words);

        void showResults(List<BookPreviewBean> books, boolean append);

        void showError();

        void stopLoadMore();
    }

    abstract class Presenter extends BasePresenter<SearchContract.SearchView> {
        public abstract void suggest(String word);

        /**
         * exactWord is true when the query comes from a tapped suggestion and false when it was
         * typed.
         */
        public abstract void search(String word, boolean exactWord);

        public abstract void loadMore();
    }
}
