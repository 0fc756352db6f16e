/*
 * Holds a version string, an orientation string and a whole-number width and height; nothing here
 * ties the orientation to the two sizes.
 */
package com.bridefen.android.reader.model;

/**
 * Range.
 */
public class Range {

    private String version;

    private String orientation;

    private int width;

    private int height;

    /**
     * Returns 0 until setWidth runs; getHeight likewise returns 0 until setHeight runs.
     */
    public int getWidth() {
        return width;
    }

    /**
     * Width and height are stored as given.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getOrientation() {
        return orientation;
    }

}
