/*
 * Header entry for the category list, carrying a title and an icon resource id.
 */
package com.meltezo.novel.sort.adapter;

import com.meltezo.widget.baseRecyclerView.entity.ItemEntity;

public class CategoryTitleItem implements ItemEntity {

    public String title;
    public int iconRes;

    @Override
    public int getItemType() {
        // The fixed type 1 routes these items to CategoryTitleCell.
        return 1;
    }

}
