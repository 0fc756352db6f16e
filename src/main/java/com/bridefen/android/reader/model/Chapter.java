package com.bridefen.android.reader.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Chapter element.
 */
public class Chapter extends Element {

    private String title;

    private String subtitle;

    private String summary;

    private String cover;

    /**
     * Pages' array.
     */
    private List pages;

    private int firstPage;

    private int lastPage;

    private int pageCount;

    private int index;

    public int getIndex() {
        return this.index;
    }

    public void setTitle(String value) {

        this.title = value;
    }

    /**
     * Pages stay null until the first addPage, so getPages returns null for a chapter with no
     * pages.
     */
    public void addPage(Page page) {
        if (this.pages == null) {
            this.pages = new ArrayList();
        }

        this.pages.add(page);
    }

    public void setIndex(int index) {

        this.index = index;
    }

    public int getPageCount() {

        return this.pageCount;
    }

    public void setSubtitle(String value) {

        this.subtitle = value;
    }

    /**
     * pageCount is stored separately and addPage never updates it. Adding three pages leaves it at
     * 0 unless this setter is called.
     */
    public void setPageCount(int pageCount) {

        this.pageCount = pageCount;
    }

    public void setSummary(String value) {

        this.summary = value;
    }

    /**
     * firstPage and lastPage are plain stored numbers and are not taken from the pages list.
     */
    public void setFirstPage(int value) {

        this.firstPage = value;
    }

    public int getFirstPage() {
        return this.firstPage;
    }

    public void setCover(String value) {

        this.cover = value;
    }

    public void setLastPage(int value) {

        this.lastPage = value;
    }

    public int getLastPage() {

        return this.lastPage;
    }

    public String getTitle() {

        return this.title;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public String getSummary() {
        return this.summary;
    }

    public List<Page> getPages() {
        return this.pages;
    }

}
