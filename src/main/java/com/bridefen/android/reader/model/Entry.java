package com.bridefen.android.reader.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry.
 */
public class Entry {

    private String path;

    private String title;

    private String name;

    private String summary;

    /**
     * Hidden defaults to false, and every string field starts null.
     */
    private boolean hidden;

    private String href;

    private String type;

    private List children;

    /**
     * Returns null for an entry that never had addChild called. Children are only added through
     * addChild.
     */
    public List getChildren() {
        return this.children;
    }

    /**
     * Children keep insertion order and duplicates.
     */
    public void addChild(Entry entry) {
        if (this.children == null) {
            this.children = new ArrayList(); // we need to initialize our array of entries
        }

        this.children.add(entry); // add a new node to array
    }

    public void setTitle(String value) {

        this.title = value;
    }

    public void setHidden(boolean value) {

        this.hidden = value;
    }

    public String getTitle() {
        return this.title;
    }

    public void setName(String value) {

        this.name = value;
    }

    public boolean isHidden() {

        return this.hidden;
    }

    public void setHref(String value) {

        this.href = value;
    }

    public String getName() {
        return this.name;
    }

    public void setPath(String value) {

        this.path = value;
    }

    public String getHref() {
        return this.href;
    }

    public void setSummary(String value) {

        this.summary = value;
    }

    public String getPath() {
        return this.path;
    }

    public void setType(String value) {

        this.type = value;
    }

    public String getSummary() {
        return this.summary;
    }

    public String getType() {
        return this.type;
    }

}
