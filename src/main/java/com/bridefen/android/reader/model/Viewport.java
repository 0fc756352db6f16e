/*
 * An Element holding one rectangle and a source string; the setters store values as given, with no
 * check that width or height are positive.
 */
package com.bridefen.android.reader.model;

/**
 * Viewport element.
 */
public class Viewport extends Element {

    /**
     * Defaults give a 320 by 480 box at the origin. Src starts as an empty string, not null.
     */
    private int offsetX = 0;

    private int offsetY = 0;

    private int width = 320;

    private int height = 480;

    /**
     * setSrc can replace the empty default with null, so callers of getSrc should not assume it
     * always returns a non-null string.
     */
    private String src = "";

    public int getOffsetX() {

        return offsetX;
    }

    public void setOffsetX(int value) {

        offsetX = value;
    }

    public void setSrc(String value) {

        src = value;
    }

    public int getOffsetY() {

        return offsetY;
    }

    public void setOffsetY(int value) {

        offsetY = value;
    }

    public void setWidth(int value) {

        width = value;
    }

    public int getWidth() {

        return width;
    }

    public void setHeight(int value) {

        height = value;
    }

    public int getHeight() {

        return height;
    }

    public String getSrc() {
        return src;
    }

}
