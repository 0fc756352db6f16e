package com.bridefen.android.reader.model;

/**
 * Name and value both start as empty strings, not null.
 */
public class Caption {

    private String name = "";

    private String value = "";

    public String getName() {

        return name;
    }

    public void setName(String value) {

        name = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {

        this.value = value;
    }

}
