package com.meltezo.widget.baseRecyclerView.adapter;

import com.meltezo.widget.baseRecyclerView.adapter.base.BaseRecyclerAdapter;
import com.meltezo.widget.baseRecyclerView.adapter.base.CellFactory;

/**
 * Rows of one kind, each bound by a new cell from the factory.
 */
public class CellAdapter<T> extends BaseRecyclerAdapter<T> {

    public CellAdapter(CellFactory.Factory factory) {
        super(factory);
    }
}
