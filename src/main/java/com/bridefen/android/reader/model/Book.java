/*
 * Holds one book's display fields (cover, title, author, a count, a page index and created and
 * updated timestamps) as plain stored values, assigned and returned without checks or derivation.
 */
package com.bridefen.android.reader.model;

/**
 * Book.
 */
public class Book {

    /**
     * Cover image.
     */
    private String cover;

    /**
     * Book title.
     */
    private String title;

    /**
     * Book author.
     */
    private String author;

    /**
     * A new Book starts with count and pageIndex at 0.
     */
    private int count;

    private int pageIndex;

    /**
     * Created timestamp.
     */
    private Long createdAt;

    /**
     * Updated timestamp.
     */
    private Long updatedAt;


    public String getTitle() {

        return title;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setCreatedAt(Long createdAt) {
        this.createdAt = createdAt;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setUpdatedAt(Long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    /**
     * Returns null until setUpdatedAt runs, because the field is a boxed Long with no default.
     */
    public Long getUpdatedAt() {
        return updatedAt;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getCount() {
        return count;
    }

}
