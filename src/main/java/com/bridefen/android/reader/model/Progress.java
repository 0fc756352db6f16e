/*
 * Records a reading position as a long offset with a label and a long time, all stored as given;
 * offset and time start at 0 and label starts null.
 */
package com.bridefen.android.reader.model;

/**
 * Progress.
 */
public class Progress {

    private long offset;

    private String label;

    private long time;

    public long getOffset() {
        return offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }

}
