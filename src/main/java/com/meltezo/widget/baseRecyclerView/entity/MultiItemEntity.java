/*
 * Adds no members to ItemEntity; the item type alone picks the cell.
 */
package com.meltezo.widget.baseRecyclerView.entity;

public interface MultiItemEntity extends ItemEntity {
}
