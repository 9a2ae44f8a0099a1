package com.meltezo.widget.baseRecyclerView.entity;

/**
 * A row whose type picks the cell that shows it.
 */
public interface ItemEntity {

    int getItemType();
}
