package com.bridefen.android.reader.model;

/**
 * Href and text are both null until their setters run.
 */
public class Reference {

    private String href;

    private String text;

    public String getHref() {

        return this.href;
    }

    public void setHref(String value) {

        this.href = value;
    }

    public String getText() {

        return this.text;
    }

    public void setText(String value) {

        this.text = value;
    }

}
