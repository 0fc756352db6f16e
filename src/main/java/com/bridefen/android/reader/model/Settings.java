/*
 * An Element describing a box (offset and size) with a sign point, a destination string, a type
 * and a separate area rectangle. The constructor fills in defaults, and isEmpty reads only
 * areaWidth to decide whether an area was given. Every other field is stored and returned
 * unchanged.
 */
package com.bridefen.android.reader.model;

/**
 * Settings element.
 */
public class Settings extends Element {

    /**
     * signX and signY form a point of their own; the constructor sets both to 0, and no setter
     * limits them to the box.
     */
    private int signY;

    private String destination;

    private String type;

    private int offsetX;

    private int offsetY;

    private int width;

    private int height;

    private int signX;

    /**
     * The area rectangle is independent of the offset and size box; no setter clamps it or keeps
     * it inside that box.
     */
    private int areaX;

    private int areaY;

    private int areaWidth;

    /**
     * areaHeight plays no part in isEmpty, so an area with a positive width and a zero height
     * still counts as not empty.
     */
    private int areaHeight;

    /**
     * areaWidth starts at 0, so a new instance reports isEmpty as true until setAreaWidth gets 1
     * or more. type starts as "page" and destination as an empty string.
     */
    public Settings() {

        this.offsetX = 0;
        this.offsetY = 0;
        // The main box defaults to 320 by 480 at the origin, the same size as the area-free
        // default of the other element types.
        this.width = 320;
        this.height = 480;
        this.signX = 0;
        this.signY = 0;
        this.destination = "";
        this.type = "page";
        this.areaX = 0;
        this.areaY = 0;
        this.areaWidth = 0;
        this.areaHeight = 0;
    }

    public void setOffsetX(int value) {

        this.offsetX = value;
    }

    public void setDestination(String value) {

        this.destination = value;
    }

    /**
     * True when areaWidth is below 1, which includes the default 0 and any negative value.
     */
    public boolean isEmpty() {

        // Example: after setAreaWidth(5) with areaHeight still 0 this returns false, because only
        // areaWidth is tested; setAreaWidth(0) or setAreaWidth(-3) makes it return true again.
        if (this.areaWidth < 1) {
            return true;
        } else {
            return false;
        }
    }

    public int getOffsetX() {

        return this.offsetX;
    }

    public void setType(String value) {

        this.type = value;
    }

    public void setOffsetY(int value) {

        this.offsetY = value;
    }

    public void setWidth(int value) {

        this.width = value;
    }

    public int getOffsetY() {

        return this.offsetY;
    }

    public void setHeight(int value) {

        this.height = value;
    }

    public int getWidth() {

        return this.width;
    }

    public void setSignX(int value) {

        this.signX = value;
    }

    public int getHeight() {

        return this.height;
    }

    public void setSignY(int value) {

        this.signY = value;
    }

    public int getSignX() {

        return this.signX;
    }

    public void setAreaX(int value) {

        this.areaX = value;
    }

    public int getSignY() {

        return this.signY;
    }

    public void setAreaY(int value) {

        this.areaY = value;
    }

    public String getDestination() {

        return this.destination;
    }

    public void setAreaWidth(int value) {

        this.areaWidth = value;
    }

    public String getType() {
        return this.type;
    }

    public void setAreaHeight(int value) {

        this.areaHeight = value;
    }

    public int getAreaX() {

        return this.areaX;
    }

    public int getAreaY() {

        return this.areaY;
    }

    public int getAreaWidth() {

        return this.areaWidth;
    }

    public int getAreaHeight() {

        return this.areaHeight;
    }

}
