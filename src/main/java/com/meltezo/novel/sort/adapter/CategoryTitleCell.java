/*
 * Renders a header row of the category grid: the item's title text and the icon given by its
 * drawable resource id.
 */
package com.meltezo.novel.sort.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.bikan.novel.R;
import com.meltezo.widget.baseRecyclerView.adapter.base.BaseCell;
import com.meltezo.widget.baseRecyclerView.adapter.base.CellFactory;
import com.meltezo.widget.baseRecyclerView.viewholder.BaseViewHolder;
import com.meltezo.widget.baseRecyclerView.viewholder.LayoutViewHolder;

/**
 * 分类 标题
 */
public class CategoryTitleCell extends BaseCell<CategoryTitleItem> {

    /**
     * Each create call returns a new title cell; CategoryCellFactory uses it for every type other
     * than the category type.
     */
    public static final CellFactory.Factory FACTORY = new CellFactory.Factory() {
        @Override
        public CellFactory create() {
            return new CategoryTitleCell();
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.cell_category_title;
    }


    @Override
    public void bindView(BaseViewHolder viewHolder, CategoryTitleItem categoryTitleItem, int position) {
        // The item's public fields are read directly: title goes to tv_title and iconRes is passed
        // to setImageResource as a drawable id.
        TextView tvTitle = viewHolder.getView(R.id.tv_title);
        tvTitle.setText(categoryTitleItem.title);

        ImageView ivIcon = viewHolder.getView(R.id.iv_icon);
        ivIcon.setImageResource(categoryTitleItem.iconRes);
    }

    @Override
    public void onViewCreated(LayoutViewHolder holder) {
    }

}
