package com.bridefen.android.reader.model;

/**
 * Section element.
 */
public class Section extends Element {

    /**
     * Section title.
     */
    private String title = null;

    /**
     * Section index.
     */
    private int index = 0;

    public String getTitle() {
        return this.title;
    }

    /**
     * Title is null and index is 0 until their setters run.
     */
    public void setIndex(int value) {
        this.index = value;
    }

    public void setTitle(String value) {
        this.title = value;
    }

    public int getIndex() {
        return this.index;
    }

}
