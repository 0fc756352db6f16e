/*
 * Groups a book's Metadata, Archive, Sequence and Range; each starts null and is set on its own,
 * in any order.
 */
package com.bridefen.android.reader.model;

public class Container {

    private Metadata metadata = null;

    private Archive archive = null;

    private Sequence sequence = null;

    private Range range = null;

    /**
     * Returns null until setArchive runs, and the same holds for getSequence and getRange.
     */
    public Archive getArchive() {
        return this.archive;
    }

    public void setRange(Range value) {

        this.range = value;
    }

    public void setArchive(Archive archive) {

        this.archive = archive;
    }

    public void setMetadata(Metadata metadata) {

        this.metadata = metadata;
    }

    public void setSequence(Sequence value) {

        this.sequence = value;
    }

    public Sequence getSequence() {
        return this.sequence;
    }

    public Range getRange() {
        return this.range;
    }

}
