package com.bridefen.android.reader.model;

/**
 * Metadata.
 */
public class Metadata {

    private String title;

    private String author;

    private String publisher;

    private String date;

    private String language;

    private String identifier;

    private String rights;

    private String description;

    private String subject;

    /**
     * Every field starts as an empty string. A field becomes null only if its setter is passed
     * null.
     */
    public Metadata() {

        this.title = "";
        this.author = "";
        this.publisher = "";
        this.date = "";
        this.language = "";
        this.identifier = "";
        this.rights = "";
        this.description = "";
        this.subject = "";
    }

    public void setTitle(String value) {

        this.title = value;
    }

    public void setAuthor(String value) {

        this.author = value;
    }

    public void setPublisher(String value) {

        this.publisher = value;
    }

    public void setDate(String value) {

        this.date = value;
    }

    public void setLanguage(String value) {

        this.language = value;
    }

    public void setIdentifier(String value) {

        this.identifier = value;
    }

    public void setRights(String value) {

        this.rights = value;
    }

    public void setDescription(String value) {

        this.description = value;
    }

    public void setSubject(String value) {

        this.subject = value;
    }

}
