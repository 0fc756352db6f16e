package com.bridefen.android.reader.model;

/**
 * Info object.
 */
public class Info {

    /**
     * Name and value are null until their setters run.
     */
    private String name;

    private String value;

    public String getName() {
        return this.name;
    }

    public void setName(String value) {

        this.name = value;
    }

    public void setValue(String value) {

        this.value = value;
    }

}
