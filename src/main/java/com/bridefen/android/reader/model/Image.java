package com.bridefen.android.reader.model;

/**
 * Image element.
 */
public class Image extends Element {

    private int offsetX;

    private int offsetY;

    private int width;

    private int height;

    private String src;

    private String alt;

    private int size;

    /**
     * Background color (hex): 0xabcdef.
     */
    private String background;

    private int borderWidth;

    /**
     * Border color (hex): 0xabcdef.
     */
    private String borderColor;

    /**
     * Image caption.
     */
    private String caption;

    /**
     * Defaults give a 320 by 480 box at the origin with borderWidth 1, border "0x000000",
     * background "0xffffff" and size 16. Src starts as the literal "src", so an unset source is
     * not empty. Colors are kept as strings and are not parsed here.
     */
    public Image() {

        this.offsetX = 0;
        this.offsetY = 0;
        this.width = 320;
        this.height = 480;
        this.src = "src";
        this.alt = "";
        this.caption = "";
        this.background = "0xffffff";
        this.borderWidth = 1;
        this.borderColor = "0x000000";
        this.size = 16;
    }

    public int getOffsetX() {

        return this.offsetX;
    }

    public void setSrc(String value) {

        this.src = value;
    }

    public void setOffsetX(int value) {

        this.offsetX = value;
    }

    public int getOffsetY() {

        return this.offsetY;
    }

    public void setAlt(String value) {

        this.alt = value;
    }

    public void setOffsetY(int value) {

        this.offsetY = value;
    }

    public void setWidth(int value) {

        this.width = value;
    }

    public void setBackground(String value) {

        this.background = value;
    }

    public int getWidth() {

        return this.width;
    }

    public void setHeight(int value) {

        this.height = value;
    }

    public void setBorderColor(String value) {

        this.borderColor = value;
    }

    public int getHeight() {

        return this.height;
    }

    public void setSize(int value) {

        this.size = value;
    }

    public String getSrc() {

        return this.src;
    }

    public String getAlt() {

        return this.alt;
    }

    public String getBackground() {

        return this.background;
    }

    public String getBorderColor() {

        return this.borderColor;
    }

    public int getSize() {

        return this.size;
    }

}
