/*
 * Holds the category list response, split into a female and a male list of CategoryBean entries
 * that a recycler adapter can show as multi-type items.
 */
package com.meltezo.novel.model.data.category.bean;

import com.meltezo.model.BaseModel;
import com.meltezo.widget.baseRecyclerView.entity.MultiItemEntity;

import java.util.List;

/**
 * @program: novel
 *
 * @description: 类别
 **/

public class CategoryListBean {

    /**
     * Stays null until set, so callers must handle a missing list.
     */
    private List<CategoryBean> femaleList;

    private List<CategoryBean> maleList;

    public List<CategoryBean> getFemaleList() {
        return femaleList;
    }

    public List<CategoryBean> getMaleList() {
        return maleList;
    }

    public void setFemaleList(List<CategoryBean> femaleList) {
        this.femaleList = femaleList;
    }

    public void setMaleList(List<CategoryBean> maleList) {
        this.maleList = maleList;
    }

    /**
     * One category entry; getItemType always returns ITEM_TYPE_CATEGORY, so every entry maps to
     * the same item layout in a multi-type adapter.
     */
    public static class CategoryBean extends BaseModel implements MultiItemEntity {

        private String name;
        private int type;
        private int id;

        /*布局样式*/
        public static final int ITEM_TYPE_CATEGORY = 0;

        public int getId() {
            return id;
        }

        @Override
        public int getItemType() {
            return ITEM_TYPE_CATEGORY;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
