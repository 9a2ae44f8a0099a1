/*
 * Entity that BookshelfDao maps to the BOOKSHELF table: one row per book id, holding display data,
 * the reading history (chapter id, chapter name, position) and an update time. The allonym, cover
 * and name getters and setters turn null into an empty string, while historyChapterName keeps
 * null.
 */
package com.meltezo.novel.model.database.entity;

public class Bookshelf {

    /**
     * Boxed so it can hold null, but getBookId unboxes it, so a key must be set before getBookId
     * or BookshelfDao.getKey is used.
     */
    private Long bookId;
    private String allonym;
    private String cover;
    private String name;
    private long historyChapterId;
    private String historyChapterName;

    private long historyPos;
    private long updateTime;

    public Bookshelf() {
    }

    public Bookshelf(Long bookId, String allonym, String cover, String name,
            long historyChapterId, String historyChapterName, long historyPos,
            long updateTime) {
        this.bookId = bookId;
        this.allonym = allonym;
        this.cover = cover;
        this.name = name;
        this.historyChapterId = historyChapterId;
        this.historyChapterName = historyChapterName;
        this.historyPos = historyPos;
        this.updateTime = updateTime;
    }

    public String getAllonym() {
        return null == allonym ? "" : allonym;
    }

    public long getBookId() {
        return bookId;
    }

    public String getCover() {
        return null == cover ? "" : cover;
    }

    public long getHistoryChapterId() {
        return historyChapterId;
    }

    public String getHistoryChapterName() {
        return historyChapterName;
    }

    public long getHistoryPos() {
        return historyPos;
    }

    public String getName() {
        return null == name ? "" : name;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    /**
     * Null becomes an empty string here, so a NULL ALLONYM column loaded through
     * BookshelfDao.readEntity into an existing entity comes back as "".
     */
    public void setAllonym(String allonym) {
        this.allonym = null == allonym ? "" : allonym;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public void setCover(String cover) {
        this.cover = null == cover ? "" : cover;
    }

    public void setHistoryChapterId(long historyChapterId) {
        this.historyChapterId = historyChapterId;
    }

    public void setHistoryChapterName(String historyChapterName) {
        this.historyChapterName = historyChapterName;
    }

    public void setHistoryPos(long historyPos) {
        this.historyPos = historyPos;
    }

    public void setName(String name) {
        this.name = null == name ? "" : name;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
    /**
     * Boxed overload beside setBookId(long); a null argument is stored as is.
     */
    public void setBookId(Long bookId) {
        this.bookId = bookId;
    }
}
