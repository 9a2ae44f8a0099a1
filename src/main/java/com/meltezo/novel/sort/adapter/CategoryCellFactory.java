/*
 * Chooses the cell for an item type in the category grid's multi-type adapter, making a new cell
 * on each call.
 */
package com.meltezo.novel.sort.adapter;

import com.meltezo.novel.model.data.category.bean.CategoryListBean;
import com.meltezo.widget.baseRecyclerView.adapter.CellFactoryProvider;
import com.meltezo.widget.baseRecyclerView.adapter.base.CellFactory;

/**
 * Type 0 is a category, every other type a category title.
 */
public class CategoryCellFactory implements CellFactoryProvider {

    @Override
    public CellFactory getCellFactory(int type) {
        // CategoryTitleItem reports type 1, so it lands in the default branch, as would any
        // unknown type.
        switch (type) {
            case CategoryListBean.CategoryBean.ITEM_TYPE_CATEGORY:
                return CategoryCell.FACTORY.create();
            default:
                return CategoryTitleCell.FACTORY.create();

        }
    }

}
