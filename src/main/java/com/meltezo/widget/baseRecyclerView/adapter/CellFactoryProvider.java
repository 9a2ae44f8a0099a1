package com.meltezo.widget.baseRecyclerView.adapter;

import com.meltezo.widget.baseRecyclerView.adapter.base.CellFactory;

/**
 * Gives a new cell for an item type.
 */
public interface CellFactoryProvider {

    CellFactory getCellFactory(int type);
}
