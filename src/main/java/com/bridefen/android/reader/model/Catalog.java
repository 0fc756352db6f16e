/*
 * Pairs a root Chapter, null until setRoot runs, with a name-to-value property map that is created
 * in the constructor and never null.
 */
package com.bridefen.android.reader.model;

import java.util.HashMap;

/**
 * Catalog element.
 */
public class Catalog {

    private Chapter root;

    private HashMap properties;

    public Catalog() {

        this.properties = new HashMap();
    }

    public Chapter getRoot() {
        return this.root;
    }

    public void setRoot(Chapter chapter) {

        this.root = chapter;
    }

    /**
     * A second put with the same name replaces the earlier value.
     */
    public void putProperty(String name, String value) {

        this.properties.put(name, value);
    }

    public HashMap getProperties() {

        return this.properties;
    }

}
