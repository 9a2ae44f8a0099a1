package com.meltezo.widget.baseRecyclerView.adapter.base;

import com.meltezo.widget.baseRecyclerView.viewholder.BaseViewHolder;
import com.meltezo.widget.baseRecyclerView.viewholder.LayoutViewHolder;

/**
 * One list cell: its layout, the hook for a freshly created holder and the binding of a row.
 */
public interface CellFactory<T> {

    int getLayoutId();

    void onViewHolderCreated(LayoutViewHolder holder);

    void bindView(BaseViewHolder holder, T item, int position);

    /**
     * Builds a new cell for every view holder the adapter creates.
     */
    interface Factory {
        CellFactory create();
    }
}
