package com.meltezo.novel.common_business.page.data;

/**
 * 页面信息
 */
public abstract class PageItem {

    //书籍Id
    public long bookId;
    //书籍名
    public String bookName;
    //所在章节
    public long chapterId;
    //章节名
    public String chapterTitle;

    /**
     * Built as chapterId + "-" + offset, e.g. "12-800"; set only on text pages.
     */
    public String pageId;

    //百分比
    public String percent;

}
