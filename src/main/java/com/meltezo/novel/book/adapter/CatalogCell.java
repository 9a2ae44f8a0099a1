/*
 * Renders one catalog entry as a list row showing only the chapter title; instances come from
 * FACTORY.
 */
package com.meltezo.novel.book.adapter;

import android.widget.TextView;

import com.bikan.novel.R;
import com.meltezo.novel.model.data.book.bean.CatalogBean;
import com.meltezo.widget.baseRecyclerView.adapter.base.BaseCell;
import com.meltezo.widget.baseRecyclerView.adapter.base.CellFactory;
import com.meltezo.widget.baseRecyclerView.viewholder.BaseViewHolder;
import com.meltezo.widget.baseRecyclerView.viewholder.LayoutViewHolder;

public class CatalogCell extends BaseCell<CatalogBean> {

    public static final CellFactory.Factory FACTORY = new CellFactory.Factory() {
        @Override
        public CellFactory create() {
            return new CatalogCell();
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.cell_book_detail_catalog;
    }

    @Override
    public void bindView(BaseViewHolder vh, CatalogBean item, int index) {
        // The row holds nothing but the title, so rebinding a recycled row only replaces the text.
        TextView title = vh.getView(R.id.tv_title);
        title.setText(item.getChapterTitle());
    }

    @Override
    public void onViewCreated(LayoutViewHolder layoutHolder) {
    }
}
