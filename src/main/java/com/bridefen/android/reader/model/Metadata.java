/*
 * Holds a book's descriptive text fields (title, language, identifier, subject, description,
 * creator, publisher, rights and date), each set on its own with no check.
 */
package com.bridefen.android.reader.model;

/**
 * Metadata.
 */
public class Metadata {

    private String title;

    private String language;

    private String identifier;

    private String subject;

    private String description;

    private String creator;

    private String publisher;

    private String rights;

    private String date;

    /**
     * Every field starts as an empty string, so none is null before its setter runs; a setter
     * still stores null if it is passed null.
     */
    public Metadata() {

        this.title = "";
        this.language = "";
        this.identifier = "";
        this.subject = "";
        this.description = "";
        this.creator = "";
        this.publisher = "";
        this.rights = "";
        this.date = "";
    }

    public void setTitle(String value) {

        this.title = value;
    }

    public void setLanguage(String value) {

        this.language = value;
    }

    public void setIdentifier(String value) {

        this.identifier = value;
    }

    public void setSubject(String value) {

        this.subject = value;
    }

    public void setDescription(String value) {

        this.description = value;
    }

    public void setCreator(String value) {

        this.creator = value;
    }

    public void setPublisher(String value) {

        this.publisher = value;
    }

    public void setRights(String value) {

        this.rights = value;
    }

    /**
     * The date is kept as a plain string and is neither parsed nor checked.
     */
    public void setDate(String value) {

        this.date = value;
    }

}
