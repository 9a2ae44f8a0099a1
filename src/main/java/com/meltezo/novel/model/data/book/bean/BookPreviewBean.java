/*
 * Holds one book entry from a list or search result. The five annotated fields map to JSON keys of
 * the same names. Their getters return the raw values, so any of the strings can be null.
 */
package com.meltezo.novel.model.data.book.bean;

import com.google.gson.annotations.SerializedName;

public class BookPreviewBean {

    @SerializedName("allonym")
    private String allonym;

    @SerializedName("bookId")
    private long bookId;

    @SerializedName("cover")
    private String cover;

    @SerializedName("name")
    private String name;

    @SerializedName("summary")
    private String summary;

    public boolean showAddShelfBtn;

    public CharSequence showName;

    public String getAllonym() {
        return allonym;
    }

    public long getBookId() {
        return bookId;
    }

    public String getCover() {
        return cover;
    }

    public String getName() {
        return name;
    }

    public String getSummary() {
        return summary;
    }

    public void setAllonym(String allonym) {
        this.allonym = allonym;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
