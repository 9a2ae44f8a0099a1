/*
 * Defines the category list screen's contract: the view offers showCategories for a mixed list of
 * category and title items and showError for failures, and the presenter exposes only loadData.
 */
package com.meltezo.novel.sort.contract;

import com.meltezo.mvp.BasePresenter;
import com.meltezo.mvp.view.BaseView;
import com.meltezo.widget.baseRecyclerView.entity.ItemEntity;

import java.util.List;

/**
 * 排序
 */
public interface SortContract {

    interface SortListView extends BaseView{

        /**
         * show categories
         * @param items
         */
        void showCategories(List<ItemEntity> items);

        /**
         * show error
         */
        void showError();

    }

    abstract class SortListPresenter extends BasePresenter<SortListView> {

        public abstract void loadData();

    }

}
