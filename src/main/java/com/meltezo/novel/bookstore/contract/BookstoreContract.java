/*
 * Contract for the bookstore screen: the presenter's load refreshes from scratch and loadMore
 * fetches further books. The view answers with showBooks, whose flag says whether to append or
 * replace, or with showError; hideRefresh only stops the refresh indicator.
 */
package com.meltezo.novel.bookstore.contract;

import com.meltezo.mvp.BasePresenter;
import com.meltezo.mvp.view.BaseView;
import com.meltezo.novel.model.data.book.bean.BookPreviewBean;

import java.util.List;

/**
 * 书屋合约
 */
public interface BookstoreContract {

    interface BookstoreView extends BaseView{

        /**
         * 展示书籍
         * @param books 书籍
         * @param isLoadMore 是否为加载更多
         */
        void showBooks(List<BookPreviewBean> books, boolean isLoadMore);

        /**
         * 加载错误
         */
        void showError();

        /**
         * 隐藏刷新UI
         */
        void hideRefresh();
    }

    abstract class BookstorePresenter extends BasePresenter<BookstoreView>{

        /**
         * 刷新
         */
        public abstract void load();

        /**
         * 加载更多
         */
        public abstract void loadMore();

    }
}
