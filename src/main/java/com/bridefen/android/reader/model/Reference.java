package com.bridefen.android.reader.model;

/**
 * Href and thumbnail are both null until their setters run.
 */
public class Reference {

    private String href;

    private String thumbnail;

    public String getHref() {

        return this.href;
    }

    public void setHref(String value) {

        this.href = value;
    }

    public String getThumbnail() {

        return this.thumbnail;
    }

    public void setThumbnail(String value) {

        this.thumbnail = value;
    }

}
