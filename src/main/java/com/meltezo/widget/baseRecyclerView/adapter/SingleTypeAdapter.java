package com.meltezo.widget.baseRecyclerView.adapter;

import com.meltezo.widget.baseRecyclerView.adapter.base.BaseRecyclerAdapter;
import com.meltezo.widget.baseRecyclerView.adapter.base.CellFactory;

public class SingleTypeAdapter<T> extends BaseRecyclerAdapter<T> {

    public SingleTypeAdapter(CellFactory.Factory factory) {
        super(factory);
    }
}
