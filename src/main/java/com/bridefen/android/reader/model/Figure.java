/*
 * An Element box for a figure with optional captions; the constructor sets a 320 by 480 box at the
 * origin and leaves the caption list null.
 */
package com.bridefen.android.reader.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Figure element.
 */
public class Figure extends Element {

    private int width;

    private int height;

    /**
     * Offset X.
     */
    private int offsetX;

    /**
     * Offset Y.
     */
    private int offsetY;

    /**
     * Stays null until addCaption runs, so getCaptions returns null for a figure without captions;
     * the list keeps captions in the order they were added, duplicates included.
     */
    private List captions;

    public Figure() {

        this.offsetX = 0;
        this.offsetY = 0;
        this.width = 320;
        this.height = 480;
        this.captions = null;
    }

    public int getOffsetX() {

        return this.offsetX;
    }

    public void setOffsetX(int value) {

        this.offsetX = value;
    }

    public void addCaption(Caption caption) {
        if (this.captions == null) {
            this.captions = new ArrayList();
        }

        this.captions.add(caption);
    }

    public int getOffsetY() {

        return this.offsetY;
    }

    public void setOffsetY(int value) {

        this.offsetY = value;
    }

    public void setWidth(int value) {

        this.width = value;
    }

    public int getWidth() {

        return this.width;
    }

    public void setHeight(int value) {

        this.height = value;
    }

    public int getHeight() {

        return this.height;
    }

    public List getCaptions() {

        return this.captions;
    }

}
