/*
 * Routes CellFactory's holder-created hook to onViewCreated; subclasses supply the layout id, view
 * setup and binding.
 */
package com.meltezo.widget.baseRecyclerView.adapter.base;

import com.meltezo.widget.baseRecyclerView.viewholder.LayoutViewHolder;

public abstract class BaseCell<T> implements CellFactory<T> {

    @Override
    public void onViewHolderCreated(LayoutViewHolder holder) {
        onViewCreated(holder);
    }

    public abstract void onViewCreated(LayoutViewHolder holder);
}
