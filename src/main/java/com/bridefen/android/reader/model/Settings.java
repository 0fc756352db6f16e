package com.bridefen.android.reader.model;

/**
 * Settings element.
 */
public class Settings extends Element {

    private int fontSize;

    private String fontFamily;

    private String pageClass;

    private int marginLeft;

    private int marginRight;

    private int marginTop;

    private int marginBottom;

    private int lineSpacing;

    private int columns;

    private int rows;

    private int pageCount;

    private int pageIndex;

    /**
     * pageCount starts at 0, so a new instance reports isEmpty as true until setPageCount gets 1
     * or more. pageClass starts as "page" and fontFamily as an empty string.
     */
    public Settings() {

        this.marginLeft = 0;
        this.marginRight = 0;
        this.marginTop = 320;
        this.marginBottom = 480;
        this.lineSpacing = 0;
        this.fontSize = 0;
        this.fontFamily = "";
        this.pageClass = "page";
        this.columns = 0;
        this.rows = 0;
        this.pageCount = 0;
        this.pageIndex = 0;
    }

    public void setMarginLeft(int value) {

        this.marginLeft = value;
    }

    public void setFontFamily(String value) {

        this.fontFamily = value;
    }

    /**
     * True when pageCount is below 1, which includes the default 0 and any negative value.
     */
    public boolean isEmpty() {

        if (this.pageCount < 1 || this.pageCount < 1) {
            return true;
        } else {
            return false;
        }
    }

    public int getMarginLeft() {

        return this.marginLeft;
    }

    public void setPageClass(String value) {

        this.pageClass = value;
    }

    public void setMarginRight(int value) {

        this.marginRight = value;
    }

    public void setMarginTop(int value) {

        this.marginTop = value;
    }

    public int getMarginRight() {

        return this.marginRight;
    }

    public void setMarginBottom(int value) {

        this.marginBottom = value;
    }

    public int getMarginTop() {

        return this.marginTop;
    }

    public void setLineSpacing(int value) {

        this.lineSpacing = value;
    }

    public int getMarginBottom() {

        return this.marginBottom;
    }

    public void setFontSize(int value) {

        this.fontSize = value;
    }

    public int getLineSpacing() {

        return this.lineSpacing;
    }

    public void setColumns(int value) {

        this.columns = value;
    }

    public int getFontSize() {

        return this.fontSize;
    }

    public void setRows(int value) {

        this.rows = value;
    }

    public String getFontFamily() {

        return this.fontFamily;
    }

    public void setPageCount(int value) {

        this.pageCount = value;
    }

    public String getPageClass() {
        return this.pageClass;
    }

    public void setPageIndex(int value) {

        this.pageIndex = value;
    }

    public int getColumns() {

        return this.columns;
    }

    public int getRows() {

        return this.rows;
    }

    public int getPageCount() {

        return this.pageCount;
    }

    public int getPageIndex() {

        return this.pageIndex;
    }

}
