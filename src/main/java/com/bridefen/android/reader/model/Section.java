package com.bridefen.android.reader.model;

/**
 * Section element.
 */
public class Section extends Element {

    /**
     * Audio file path.
     */
    private String src = null;

    /**
     * Repeat mode (-1 loops).
     */
    private int repeat = 0;

    public String getSrc() {
        return this.src;
    }

    /**
     * Src is null and repeat is 0 until their setters run.
     */
    public void setRepeat(int value) {
        this.repeat = value;
    }

    public void setSrc(String value) {
        this.src = value;
    }

    public int getRepeat() {
        return this.repeat;
    }

}
