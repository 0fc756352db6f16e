package com.bridefen.android.reader.model;

/**
 * Range.
 */
public class Range {

    private String type;

    private String label;

    private int startPage;

    private int endPage;

    public int getStartPage() {
        return startPage;
    }

    /**
     * Start and end pages are stored as given. Nothing here keeps startPage at or below endPage.
     */
    public void setStartPage(int startPage) {
        this.startPage = startPage;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getEndPage() {
        return endPage;
    }

    public void setEndPage(int endPage) {
        this.endPage = endPage;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLabel() {
        return label;
    }

}
