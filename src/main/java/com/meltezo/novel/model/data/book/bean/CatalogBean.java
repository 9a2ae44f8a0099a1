package com.meltezo.novel.model.data.book.bean;

/**
 * One catalog entry of a book, in reading order.
 */
public class CatalogBean {

    private long chapterId;

    private String chapterTitle;

    public long getChapterId() {
        return chapterId;
    }

    public String getChapterTitle() {
        return chapterTitle;
    }
}
