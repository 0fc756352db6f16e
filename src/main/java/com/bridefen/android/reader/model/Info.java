package com.bridefen.android.reader.model;

/**
 * Info object.
 */
public class Info {

    /**
     * Key and name are null until their setters run.
     */
    private String key;

    private String name;

    public String getKey() {
        return this.key;
    }

    public void setKey(String value) {

        this.key = value;
    }

    public void setName(String value) {

        this.name = value;
    }

}
