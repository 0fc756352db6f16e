package com.bridefen.android.reader.model;

import java.util.List;

/**
 * Manifest.
 */
public class Manifest {

    private String text;

    private List resources;

    private List entries;

    /**
     * Text starts as an empty string and both lists start null.
     */
    public Manifest() {

        this.entries = null;
        this.resources = null;
        this.text = "";
    }

    public void setText(String value) {

        this.text = value;
    }

}
