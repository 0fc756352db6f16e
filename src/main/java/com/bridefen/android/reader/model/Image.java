package com.bridefen.android.reader.model;

/**
 * Image element.
 */
public class Image extends Element {

    private int offsetX;

    private int offsetY;

    private int width;

    private int height;

    private String type;

    private String content;

    private int fontSize;

    /**
     * Background color (hex): 0xabcdef.
     */
    private String backgroundColor;

    private int borderWidth;

    /**
     * Font color (hex): 0xabcdef.
     */
    private String fontColor;

    /**
     * Image caption.
     */
    private String caption;

    /**
     * Defaults give a 320 by 480 box at the origin with borderWidth 1, font color "0x000000",
     * background "0xffffff" and font size 16. Type starts as the literal "src", so an unset type is
     * not empty. Colors are kept as strings and are not parsed here.
     */
    public Image() {

        this.offsetX = 0;
        this.offsetY = 0;
        this.width = 320;
        this.height = 480;
        this.type = "src";
        this.content = "";
        this.caption = "";
        this.backgroundColor = "0xffffff";
        this.borderWidth = 1;
        this.fontColor = "0x000000";
        this.fontSize = 16;
    }

    public int getOffsetX() {

        return this.offsetX;
    }

    public void setType(String value) {

        this.type = value;
    }

    public void setOffsetX(int value) {

        this.offsetX = value;
    }

    public int getOffsetY() {

        return this.offsetY;
    }

    public void setContent(String value) {

        this.content = value;
    }

    public void setOffsetY(int value) {

        this.offsetY = value;
    }

    public void setWidth(int value) {

        this.width = value;
    }

    public void setBackgroundColor(String value) {

        this.backgroundColor = value;
    }

    public int getWidth() {

        return this.width;
    }

    public void setHeight(int value) {

        this.height = value;
    }

    public void setFontColor(String value) {

        this.fontColor = value;
    }

    public int getHeight() {

        return this.height;
    }

    public void setFontSize(int value) {

        this.fontSize = value;
    }

    public String getType() {

        return this.type;
    }

    public String getContent() {

        return this.content;
    }

    public String getBackgroundColor() {

        return this.backgroundColor;
    }

    public String getFontColor() {

        return this.fontColor;
    }

    public int getFontSize() {

        return this.fontSize;
    }

}
