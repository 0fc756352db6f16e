/*
 * Base type that gives each element one public Info reference, null until set.
 */
package com.bridefen.android.reader.model;

/**
 * Base element.
 */
public class Element {

    /**
     * Element info.
     */
    public Info info;

    public void setInfo(Info value) {
        this.info = value;
    }

    public Info getInfo() {
        return this.info;
    }

}
