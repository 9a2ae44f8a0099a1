/*
 * Fetches the category list on each loadData call and flattens it into one row list for the view:
 * a title row followed by the male categories, then a title row followed by the female ones. A
 * group is skipped when its list is empty. If both are empty, or the response is null, the view
 * shows its error state, as it does on a failed request.
 */
package com.meltezo.novel.sort.presenter;

import com.bikan.novel.R;
import com.meltezo.commonutil.ObjectUtil;
import com.meltezo.novel.model.data.category.CategoryRepository;
import com.meltezo.novel.model.data.category.bean.CategoryListBean;
import com.meltezo.novel.model.remote.http.response.ApiObserver;
import com.meltezo.novel.sort.adapter.CategoryTitleItem;
import com.meltezo.novel.sort.contract.SortContract;
import com.meltezo.widget.baseRecyclerView.entity.ItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out the male and the female categories, each list under its own title row.
 */
public class SortListPresenterImpl extends SortContract.SortListPresenter {

    /**
     * Adds nothing for an empty group, so no title sits over a group without rows. Categories join
     * the list as rows themselves, which addAll into a List<ItemEntity> requires CategoryBean to
     * be an ItemEntity.
     */
    private void addCategories(List<ItemEntity> items, String title, List<CategoryListBean.CategoryBean> categories) {
        if (ObjectUtil.isEmpty(categories)) {
            return;
        }
        CategoryTitleItem titleItem = new CategoryTitleItem();
        titleItem.title = title;
        // Both title rows use the same icon; only the title text differs.
        titleItem.iconRes = R.drawable.selector_nav_sort;
        items.add(titleItem);
        items.addAll(categories);
    }

    @Override
    public void loadData() {
        CategoryRepository.getInstance().getCategories()
                .compose(getView().bindUntilDestroy())
                .subscribe(new ApiObserver<CategoryListBean>() {
                    @Override
                    public void showToast(String msg) {
                        super.showToast(msg);
                        getView().showError();
                    }

                    @Override
                    public void onSuccess(CategoryListBean categories) {
                        List<ItemEntity> items = new ArrayList<>();
                        if (categories != null) {
                            // The male group is added first, so it appears above the female group
                            // on screen.
                            addCategories(items, "男生", categories.getMaleList());
                            addCategories(items, "女生", categories.getFemaleList());
                        }
                        // For example, 3 male categories and an empty female list give 4 rows; two
                        // empty lists give 0 rows and the error view.
                        if (items.isEmpty()) {
                            getView().showError();
                        } else {
                            getView().showCategories(items);
                        }
                    }
                });
    }
}
