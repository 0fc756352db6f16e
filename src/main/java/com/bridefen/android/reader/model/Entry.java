/*
 * Models one node of a tree of entries: link, title, id, media type, thumbnail, type and a hidden
 * flag, plus child entries that nest below it. Archive.addEntry takes Entry nodes into its own
 * list, and addChild builds the levels beneath each node.
 */
package com.bridefen.android.reader.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry.
 */
public class Entry {

    private String href;

    private String title;

    private String id;

    private String mediaType;

    /**
     * Defaults to false until setHidden runs.
     */
    private boolean hidden;

    private String thumbnail;

    private String type;

    private List children;

    /**
     * Returns null for a leaf that never had a child added, so callers must check for null before
     * iterating.
     */
    public List getChildren() {
        return this.children;
    }

    /**
     * The list is created on the first call; children keep insertion order and duplicates are
     * kept.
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

    public void setId(String value) {

        this.id = value;
    }

    public boolean isHidden() {

        return this.hidden;
    }

    public void setThumbnail(String value) {

        this.thumbnail = value;
    }

    public String getId() {
        return this.id;
    }

    public void setHref(String value) {

        this.href = value;
    }

    public String getThumbnail() {
        return this.thumbnail;
    }

    public void setMediaType(String value) {

        this.mediaType = value;
    }

    public String getHref() {
        return this.href;
    }

    public void setType(String value) {

        this.type = value;
    }

    public String getMediaType() {
        return this.mediaType;
    }

    public String getType() {
        return this.type;
    }

}
