/*
 * Holds one page that shows a status instead of text, marked by an integer state code.
 */
package com.meltezo.novel.common_business.page.data;

/**
 * 用于提示的状态页
 */
public class StatePage extends PageItem {

    private int state;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
