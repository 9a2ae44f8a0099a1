package com.meltezo.novel.model.database.entity;

/**
 * A chapter's text, kept in the CHAPTER table keyed by chapterId. Negative ids are placeholders
 * that are never stored.
 */
public class Chapter {

    private long chapterId;
    private String chapterTitle;
    private String content;

    public Chapter() {
    }

    /**
     * Used by ChapterDao.readEntity.
     */
    public Chapter(long chapterId, String chapterTitle, String content) {
        this.chapterId = chapterId;
        this.chapterTitle = chapterTitle;
        this.content = content;
    }

    public long getChapterId() {
        return chapterId;
    }

    public void setChapterId(long chapterId) {
        this.chapterId = chapterId;
    }

    public String getChapterTitle() {
        return chapterTitle;
    }

    public void setChapterTitle(String chapterTitle) {
        this.chapterTitle = chapterTitle;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
