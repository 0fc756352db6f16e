package com.bridefen.android.reader.model;

/**
 * Hyperlink element.
 */
public class Hyperlink extends Element {

    private int offsetX;

    private int offsetY;

    private int width;

    private int height;

    private String title;

    private String label;

    private String text;

    private String href;

    private String type;

    private int startOffset;

    private int endOffset;

    /**
     * Start page.
     */
    private int startPage;

    /**
     * End page.
     */
    private int endPage;

    /**
     * Defaults give a 320 by 480 box at the origin, with empty text and label and zero offsets and
     * pages. Title, href and type stay null until set.
     */
    public Hyperlink() {

        this.offsetX = 0;
        this.offsetY = 0;
        this.width = 320;
        this.height = 480;
        this.text = "";
        this.label = "";
        this.startOffset = 0;
        this.endOffset = 0;
        this.startPage = 0;
        this.endPage = 0;
    }

    public void setOffsetX(int value) {

        this.offsetX = value;
    }

    public void setText(String value) {

        this.text = value;
    }

    /**
     * True only when both startPage and endPage are greater than 1, so a new link with both pages
     * at 0 is not valid. Offsets, href and type play no part in the check.
     */
    public boolean isValid() {

        if (this.startPage > 1 && this.endPage > 1) {
            return true;
        } else {
            return false;
        }
    }

    public int getOffsetX() {

        return this.offsetX;
    }

    public void setOffsetY(int value) {

        this.offsetY = value;
    }

    public void setLabel(String label) {

        this.label = label;
    }

    public void setWidth(int value) {

        this.width = value;
    }

    public void setHref(String value) {

        this.href = value;
    }

    public int getOffsetY() {

        return this.offsetY;
    }

    public void setHeight(int value) {

        this.height = value;
    }

    public void setTitle(String value) {

        this.title = value;
    }

    public int getWidth() {

        return this.width;
    }

    public void setStartOffset(int value) {

        this.startOffset = value;
    }

    public void setType(String value) {

        this.type = value;
    }

    public int getHeight() {

        return this.height;
    }

    public void setEndOffset(int value) {

        this.endOffset = value;
    }

    public String getText() {

        return this.text;
    }

    public void setStartPage(int value) {

        this.startPage = value;
    }

    public String getLabel() {

        return this.label;
    }

    public void setEndPage(int value) {

        this.endPage = value;
    }

    public int getStartOffset() {

        return this.startOffset;
    }

    public int getEndOffset() {

        return this.endOffset;
    }

    public int getStartPage() {

        return this.startPage;
    }

    public int getEndPage() {

        return this.endPage;
    }

    public String getHref() {

        return this.href;
    }

    public String getTitle() {

        return this.title;
    }

    public String getType() {

        return this.type;
    }

}
