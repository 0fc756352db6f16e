package com.bridefen.android.reader.model;

import java.util.List;

/**
 * Manifest.
 */
public class Manifest {

    private String version;

    private List resources;

    private List entries;

    /**
     * Version starts as an empty string and both lists start null.
     */
    public Manifest() {

        this.entries = null;
        this.resources = null;
        this.version = "";
    }

    public void setVersion(String value) {

        this.version = value;
    }

}
