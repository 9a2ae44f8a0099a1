/*
 * Defines how the category detail screen and its presenter talk: the view only displays outcomes,
 * while the presenter receives the category and filter and serves refresh and load-more.
 */
package com.meltezo.novel.sort.contract;

import com.meltezo.mvp.BasePresenter;
import com.meltezo.mvp.view.BaseView;
import com.meltezo.novel.model.data.book.bean.BookPreviewBean;
import com.meltezo.novel.model.data.category.bean.CategoryListBean;

import java.util.List;

/**
 * 分类详情
 */
public interface DetailContract {

    interface DetailView extends BaseView {

        /**
         * show books
         * @param books
         * @param loadMore
         */
        void showBooks(List<BookPreviewBean> books, boolean loadMore);

        /**
         * show neterror
         */
        void showNetworkError();

        /**
         * show empty
         */
        void showEmpty();

        /**
         * stop refreshing
         */
        void stopRefreshing();

    }

    /**
     * SortDetailActivity sets the category and filter before its first refresh and sets the filter
     * again on each tab change; its showBooks replaces the list when loadMore is false and appends
     * when true.
     */
    abstract class DetailPresenter extends BasePresenter<DetailView>{

        public abstract void setCategory(CategoryListBean.CategoryBean category);

        public abstract void setFilter(String filter);

        public abstract void refresh();

        public abstract void loadMore();

    }

}
