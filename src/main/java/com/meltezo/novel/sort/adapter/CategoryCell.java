/*
 * Renders one category as a cell from the cell_category layout, showing only its name; FACTORY
 * lets adapters create a fresh cell on demand.
 */
package com.meltezo.novel.sort.adapter;

import android.widget.TextView;

import com.bikan.novel.R;
import com.meltezo.novel.model.data.category.bean.CategoryListBean;
import com.meltezo.widget.baseRecyclerView.adapter.base.BaseCell;
import com.meltezo.widget.baseRecyclerView.adapter.base.CellFactory;
import com.meltezo.widget.baseRecyclerView.viewholder.BaseViewHolder;
import com.meltezo.widget.baseRecyclerView.viewholder.LayoutViewHolder;

/**
 * 书籍分类
 */
public class CategoryCell extends BaseCell<CategoryListBean.CategoryBean> {

    /**
     * Each create call returns a new CategoryCell; CategoryCellFactory uses it for category items.
     */
    public static final CellFactory.Factory FACTORY = new CellFactory.Factory() {
        @Override
        public CellFactory create() {
            return new CategoryCell();
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.cell_category;
    }


    @Override
    public void bindView(BaseViewHolder viewHolder, CategoryListBean.CategoryBean categoryBean, int position) {
        // Only the name is bound; no other field of the category is shown.
        TextView tvName = viewHolder.getView(R.id.tv_name);
        tvName.setText(categoryBean.getName());
    }

    @Override
    public void onViewCreated(LayoutViewHolder holder) {
    }

}
