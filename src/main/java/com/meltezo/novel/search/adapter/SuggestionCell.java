/*
 * Recycler cell for one search suggestion. The adapter creates cells through FACTORY, each cell
 * inflates cell_search_suggestion, and bindView writes the suggestion into tv_word.
 */
package com.meltezo.novel.search.adapter;

import android.widget.TextView;

import com.bikan.novel.R;
import com.meltezo.widget.baseRecyclerView.adapter.base.BaseCell;
import com.meltezo.widget.baseRecyclerView.adapter.base.CellFactory;
import com.meltezo.widget.baseRecyclerView.viewholder.BaseViewHolder;
import com.meltezo.widget.baseRecyclerView.viewholder.LayoutViewHolder;

/**
 * 搜索推荐的Cell
 */

public class SuggestionCell extends BaseCell<CharSequence> {

    public static final CellFactory.Factory FACTORY = new CellFactory.Factory() {
        @Override
        public CellFactory create() {
            return new SuggestionCell();
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.cell_search_suggestion;
    }

    @Override
    public void onViewCreated(LayoutViewHolder holder) {
    }

    @Override
    public void bindView(BaseViewHolder holder, CharSequence item, int position) {
        TextView tvWord = holder.getView(R.id.tv_word);
        // setText keeps the item's spans, so the matched part of a suggestion keeps its bold
        // highlight color.
        tvWord.setText(item);
    }
}
