/*
 * Holds the detail record of one book as plain fields with getters and setters. String accessors
 * never hand out null. Setters store an empty string in place of null, and getters return one for
 * a field that is still null, so callers can use the values without null checks. Numeric fields
 * read as zero until set.
 */
package com.meltezo.novel.model.data.book.bean;

public class BookDetailBean {

    private String allonym;
    private long bookId;
    private String categoryName;
    private int chapterNumTotal;
    private long chapterUpdateTime;
    private String cover;
    private String name;
    private int progress;
    private String summary;
    private long words;

    /**
     * The check is needed even with the guarded setter, because a field never passed through
     * setAllonym keeps its default null. For example, a fresh BookDetailBean returns "" here, not
     * null.
     */
    public String getAllonym() {
        return allonym == null ? "" : allonym;
    }

    public long getBookId() {
        return bookId;
    }

    public String getCategoryName() {
        return categoryName == null ? "" : categoryName;
    }

    public int getChapterNumTotal() {
        return chapterNumTotal;
    }

    public long getChapterUpdateTime() {
        return chapterUpdateTime;
    }

    public String getCover() {
        return cover == null ? "" : cover;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public int getProgress() {
        return progress;
    }

    public String getSummary() {
        return summary == null ? "" : summary;
    }

    public long getWords() {
        return words;
    }

    /**
     * Storing "" instead of null means getAllonym gives the same empty string whether null was set
     * or nothing was set. Every String setter follows this rule.
     */
    public void setAllonym(String allonym) {
        this.allonym = allonym == null ? "" : allonym;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName == null ? "" : categoryName;
    }

    public void setChapterNumTotal(int chapterNumTotal) {
        this.chapterNumTotal = chapterNumTotal;
    }

    public void setChapterUpdateTime(long chapterUpdateTime) {
        this.chapterUpdateTime = chapterUpdateTime;
    }

    public void setCover(String cover) {
        this.cover = cover == null ? "" : cover;
    }

    public void setName(String name) {
        this.name = name == null ? "" : name;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setSummary(String summary) {
        this.summary = summary == null ? "" : summary;
    }

    public void setWords(long words) {
        this.words = words;
    }
}
