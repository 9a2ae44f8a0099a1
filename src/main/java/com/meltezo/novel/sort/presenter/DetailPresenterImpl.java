/*
 * Loads a category's books page by page from CategoryRepository and hands them to the view.
 * setCategory must be called before refresh or loadMore, since both read category.getId();
 * setFilter only affects the next request. refresh restarts at page 0 and replaces the shown list,
 * while loadMore asks for the next page and appends it. Both subscriptions are bound to the view's
 * lifetime.
 */
package com.meltezo.novel.sort.presenter;

import com.meltezo.commonutil.ObjectUtil;
import com.meltezo.novel.model.data.book.bean.BookPreviewBean;
import com.meltezo.novel.model.data.category.CategoryRepository;
import com.meltezo.novel.model.data.category.bean.CategoryListBean;
import com.meltezo.novel.model.remote.http.response.ApiObserver;
import com.meltezo.novel.sort.contract.DetailContract;

import java.util.List;

/**
 * Pages the books of one category under the current filter ("" all, "0" ongoing, "1" finished).
 */
public class DetailPresenterImpl extends DetailContract.DetailPresenter {

    private CategoryListBean.CategoryBean category;
    private String filter = "";
    private int pageIndex = 0;

    @Override
    public void setCategory(CategoryListBean.CategoryBean category) {
        this.category = category;
    }

    @Override
    public void setFilter(String filter) {
        this.filter = filter;
    }

    @Override
    public void refresh() {
        // Page 0 is the first page; later loadMore calls ask for 1, 2 and so on.
        pageIndex = 0;
        CategoryRepository.getInstance().getCategoryBooks(pageIndex, category.getId(), filter)
                .compose(getView().bindUntilDestroy())
                .subscribe(new ApiObserver<List<BookPreviewBean>>() {
                    @Override
                    public void showToast(String msg) {
                        super.showToast(msg);
                        // The base handling runs first, then the whole list gives way to the
                        // network error state.
                        getView().showNetworkError();
                    }

                    @Override
                    public void onSuccess(List<BookPreviewBean> books) {
                        // An empty first page shows the empty state instead of an empty list.
                        if (ObjectUtil.isEmpty(books)) {
                            getView().showEmpty();
                        } else {
                            // The false flag marks a fresh list, where loadMore passes true for an
                            // appended page.
                            getView().showBooks(books, false);
                        }
                    }
                });
    }

    @Override
    public void loadMore() {
        // The counter moves before the request, so the failure path must undo it.
        pageIndex++;
        CategoryRepository.getInstance().getCategoryBooks(pageIndex, category.getId(), filter)
                .compose(getView().bindUntilDestroy())
                .subscribe(new ApiObserver<List<BookPreviewBean>>() {
                    @Override
                    public void showToast(String msg) {
                        super.showToast(msg);
                        // the page was not loaded, so step back to retry it next time
                        pageIndex--;
                        // No rows were added, so the view is only told to stop its loading state.
                        getView().stopRefreshing();
                    }

                    @Override
                    public void onSuccess(List<BookPreviewBean> books) {
                        // An empty page leaves pageIndex advanced. For example, after refresh
                        // (page 0) an empty page 1 makes the next loadMore ask for page 2.
                        if (ObjectUtil.isNotEmpty(books)) {
                            getView().showBooks(books, true);
                        } else {
                            getView().stopRefreshing();
                        }
                    }
                });
    }
}
