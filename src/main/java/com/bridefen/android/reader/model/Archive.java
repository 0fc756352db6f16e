package com.bridefen.android.reader.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Archive.
 */
public class Archive {

    /**
     * MIME type.
     */
    private String mimeType = "application/x-bridefen";

    /**
     * Flat file list.
     */
    private List files = null;

    /**
     * Hierarchical file list.
     */
    private List entries;

    /**
     * Returns null until the first addEntry call.
     */
    public List getEntries() {
        return this.entries;
    }

    public void addEntry(Entry node) {
        // we need to initialize our array of entries
        if (this.entries == null) {
            this.entries = new ArrayList();
        }

        this.entries.add(node); // add a new node to array
    }

    /**
     * Files go into a separate flat list that is created on the first addFile and is kept apart
     * from entries.
     */
    public void addFile(String file) {
        if (this.files == null) {
            this.files = new ArrayList();
        }

        this.files.add(file);
    }

    public void setMimeType(String type) {

        this.mimeType = type;
    }

}
