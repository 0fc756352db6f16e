package com.bridefen.android.reader.model;

/**
 * Hyperlink element.
 */
public class Hyperlink extends Element {

    private int offsetX;

    private int offsetY;

    private int width;

    private int height;

    private String rotationAngle;

    private String actionType;

    private String src;

    private String type;

    private String viewPoint;

    private int floatAreaX;

    private int floatAreaY;

    /**
     * Float area width.
     */
    private int floatAreaWidth;

    /**
     * Float area height.
     */
    private int floatAreaHeight;

    /**
     * Defaults give a 320 by 480 box at the origin, with empty src and action type and a zero
     * float area. Rotation angle, type and view point stay null until set.
     */
    public Hyperlink() {

        this.offsetX = 0;
        this.offsetY = 0;
        this.width = 320;
        this.height = 480;
        this.src = "";
        this.actionType = "";
        this.floatAreaX = 0;
        this.floatAreaY = 0;
        this.floatAreaWidth = 0;
        this.floatAreaHeight = 0;
    }

    public void setOffsetX(int value) {

        this.offsetX = value;
    }

    public void setSrc(String value) {

        this.src = value;
    }

    /**
     * True only when both floatAreaWidth and floatAreaHeight are greater than 1, so a new link
     * with an empty float area is not valid. Offsets, type and view point play no part in the
     * check.
     */
    public boolean isValid() {

        if (this.floatAreaWidth > 1 && this.floatAreaHeight > 1) {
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

    public void setActionType(String actionType) {

        this.actionType = actionType;
    }

    public void setWidth(int value) {

        this.width = value;
    }

    public void setType(String value) {

        this.type = value;
    }

    public int getOffsetY() {

        return this.offsetY;
    }

    public void setHeight(int value) {

        this.height = value;
    }

    public void setRotationAngle(String value) {

        this.rotationAngle = value;
    }

    public int getWidth() {

        return this.width;
    }

    public void setFloatAreaX(int value) {

        this.floatAreaX = value;
    }

    public void setViewPoint(String value) {

        this.viewPoint = value;
    }

    public int getHeight() {

        return this.height;
    }

    public void setFloatAreaY(int value) {

        this.floatAreaY = value;
    }

    public String getSrc() {

        return this.src;
    }

    public void setFloatAreaWidth(int value) {

        this.floatAreaWidth = value;
    }

    public String getActionType() {

        return this.actionType;
    }

    public void setFloatAreaHeight(int value) {

        this.floatAreaHeight = value;
    }

    public int getFloatAreaX() {

        return this.floatAreaX;
    }

    public int getFloatAreaY() {

        return this.floatAreaY;
    }

    public int getFloatAreaWidth() {

        return this.floatAreaWidth;
    }

    public int getFloatAreaHeight() {

        return this.floatAreaHeight;
    }

    public String getType() {

        return this.type;
    }

    public String getRotationAngle() {

        return this.rotationAngle;
    }

    public String getViewPoint() {

        return this.viewPoint;
    }

}
