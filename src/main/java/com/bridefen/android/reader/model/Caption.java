package com.bridefen.android.reader.model;

/**
 * Text and caption both start as empty strings, not null.
 */
public class Caption {

    private String text = "";

    private String caption = "";

    public String getText() {

        return text;
    }

    public void setText(String value) {

        text = value;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String value) {

        caption = value;
    }

}
