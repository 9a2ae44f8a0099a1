package com.meltezo.widget.baseRecyclerView.adapter;

import com.meltezo.widget.baseRecyclerView.adapter.base.BaseRecyclerAdapter;
import com.meltezo.widget.baseRecyclerView.adapter.base.CellFactory;
import com.meltezo.widget.baseRecyclerView.entity.ItemEntity;

/**
 * Rows of several kinds: each item's type picks the cell the provider makes for it.
 */
public class MultiTypeAdapter<T extends ItemEntity> extends BaseRecyclerAdapter<T> {

    private final CellFactoryProvider provider;

    public MultiTypeAdapter(CellFactoryProvider provider) {
        super(null);
        this.provider = provider;
    }

    @Override
    protected int getCellType(T item) {
        return item.getItemType();
    }

    @Override
    protected CellFactory createCell(int type) {
        return provider.getCellFactory(type);
    }
}
