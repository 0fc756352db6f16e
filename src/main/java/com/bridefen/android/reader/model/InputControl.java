/*
 * Holds one control type string, "checkbox" unless setType replaces it.
 */
package com.bridefen.android.reader.model;

public class InputControl {

    private String type = "checkbox";

    public void setType(String value) {

        type = value;
    }

}
