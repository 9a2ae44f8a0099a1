/*
 * Builds a fixed-mode tab bar with a white background and no selection underline, holding three
 * tabs whose tags are the same Chinese strings shown as their titles. Every constructor passes
 * through the three-argument one, which calls init, so the tabs exist as soon as the view is
 * created or inflated. Callers pick a tab by position with setSelectTab, while selection listeners
 * such as the one in HomeActivity tell tabs apart by their tag string, so tags and tab order must
 * stay in step with those listeners.
 */
package com.meltezo.novel.common_business.view;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltezo.commonutil.ObjectUtil;
import com.meltezo.novel.common_business.R;

/**
 * 主页导航条
 */

public class HomeNavigationBar extends TabLayout {
    public HomeNavigationBar(Context context) {
        this(context, null);
    }

    public HomeNavigationBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public HomeNavigationBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // A height of zero hides the underline, so the selected tab can be seen only through its
        // custom view, whose icon is a selector drawable.
        this.setSelectedTabIndicatorHeight(0);
        this.setBackgroundResource(R.color.white);
        this.setTabMode(MODE_FIXED);
        // add tab
        addTabs();
    }

    private void addTabs() {
        // Each tab inflates its own copy of item_nav; the tag is the value selection listeners
        // compare against, so it must match their strings exactly.
        TabLayout.Tab bookStoreTab = newTab().setCustomView(R.layout.item_nav).setTag("书城");
        TabLayout.Tab sortTab = newTab().setCustomView(R.layout.item_nav).setTag("分类");
        TabLayout.Tab bookShelfTab = newTab().setCustomView(R.layout.item_nav).setTag("书架");

        ImageView bookstore_iv_icon = bookStoreTab.getCustomView().findViewById(R.id.iv_icon);
        TextView bookstore_tv_title = bookStoreTab.getCustomView().findViewById(R.id.tv_title);
        // The guards skip icon or title setup when the lookup gives nothing back, leaving that tab
        // without an icon or a title.
        if (ObjectUtil.isNotEmpty(bookstore_iv_icon)) {
            bookstore_iv_icon.setImageResource(R.drawable.selector_nav_bookstore);
        }
        if (ObjectUtil.isNotEmpty(bookstore_tv_title)) {
            bookstore_tv_title.setText("书城");
        }

        ImageView sort_iv_icon = sortTab.getCustomView().findViewById(R.id.iv_icon);
        TextView sort_tv_title = sortTab.getCustomView().findViewById(R.id.tv_title);
        if (ObjectUtil.isNotEmpty(sort_iv_icon)) {
            sort_iv_icon.setImageResource(R.drawable.selector_nav_sort);
        }
        if (ObjectUtil.isNotEmpty(sort_tv_title)) {
            sort_tv_title.setText("分类");
        }

        ImageView bookshelf_iv_icon = bookShelfTab.getCustomView().findViewById(R.id.iv_icon);
        TextView bookshelf_tv_title = bookShelfTab.getCustomView().findViewById(R.id.tv_title);
        if (ObjectUtil.isNotEmpty(bookshelf_iv_icon)) {
            bookshelf_iv_icon.setImageResource(R.drawable.selector_nav_bookshelf);
        }
        if (ObjectUtil.isNotEmpty(bookshelf_tv_title)) {
            bookshelf_tv_title.setText("书架");
        }
        // The order of adding fixes positions 0, 1 and 2, which setSelectTab and callers rely on.
        addTab(bookStoreTab);
        addTab(sortTab);
        addTab(bookShelfTab);
    }

    public void setSelectTab(int index) {
        // An index of getTabCount() or more is ignored; with three tabs, 3 does nothing.
        if (index >= getTabCount()) {
            return;
        }
        getTabAt(index).select();
    }
}
