/*
 * Models a node in a volume tree and the content attached to it. Basic fields (id, title, media
 * type, path, href, hidden flag) describe the node, and addChild and setParent link nodes; neither
 * method sets the other side, so callers must call both to keep parent and child in step. Advanced
 * fields hold a thumbnail, an expanded flag, an index, a viewport, a section and lists of figures,
 * images, settings, input controls, hyperlinks and chapters. The add methods, and the getters for
 * five of those lists, create a list the first time it is needed.
 */
package com.bridefen.android.reader.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Volume element.
 */
public class Volume {

    /*
     * Basic properties
     */

    private String id;

    /**
     * Title, mediaType, path, href and parent are null until set. Hidden and expanded default to
     * false and index defaults to 0.
     */
    private String title;

    private String mediaType;

    private String path;

    private String href;

    private boolean hidden;

    /**
     * Unlike the content lists, children has no lazily creating getter, so getChildren returns
     * null until addChild runs.
     */
    private List children;

    private Volume parent;

    /*
     * Advanced properties
     */

    private String thumbnail;

    private boolean expanded = false;

    /**
     * Index is a plain stored number; addChild does not set it from the child's position in the
     * list.
     */
    private int index = 0;

    /**
     * viewport and section are single objects that each setter replaces; they are not lists.
     */
    private Viewport viewport = null;

    private Section section = null;

    private List figures = null;

    private List images = null;

    private List settings = null;

    private List inputControls = null;

    private List hyperlinks = null;

    private List chapters = null;

    public Volume getParent() {

        return this.parent;
    }

    public void setIndex(int value) {

        this.index = value;
    }

    public void setSection(Section value) {

        this.section = value;
    }

    public void setViewport(Viewport value) {

        this.viewport = value;
    }

    public void addChapter(Chapter chapter) {
        if (this.chapters == null) {
            this.chapters = new ArrayList();
        }

        this.chapters.add(chapter);
    }

    public void addSettings(Settings settings) {
        if (this.settings == null) {
            this.settings = new ArrayList();
        }

        this.settings.add(settings);
    }

    public void addHyperlink(Hyperlink hyperlink) {
        if (this.hyperlinks == null) {
            this.hyperlinks = new ArrayList();
        }

        this.hyperlinks.add(hyperlink);
    }

    public void addInputControl(InputControl inputControl) {
        if (this.inputControls == null) {
            this.inputControls = new ArrayList();
        }

        this.inputControls.add(inputControl);
    }

    /**
     * Stores the reference only; the parent's children list is left unchanged.
     */
    public void setParent(Volume parent) {

        this.parent = parent;
    }

    public void addImage(Image image) {
        if (this.images == null) {
            this.images = new ArrayList();
        }

        this.images.add(image);
    }

    public void addFigure(Figure figure) {
        if (this.figures == null) {
            this.figures = new ArrayList();
        }

        this.figures.add(figure);
    }

    public void setThumbnail(String value) {

        this.thumbnail = value;
    }

    public void setHidden(boolean hidden) {

        this.hidden = hidden;
    }

    public List getChildren() {
        return this.children;
    }

    public void setId(String value) {

        this.id = value;
    }

    public void setExpanded(boolean expanded) {

        this.expanded = expanded;
    }

    /**
     * Children keep insertion order, and the same volume can be added more than once.
     */
    public void addChild(Volume volume) {
        if (this.children == null) {
            this.children = new ArrayList();
        }

        this.children.add(volume);
    }

    public String getId() {
        return this.id;
    }

    public void setTitle(String value) {

        this.title = value;
    }

    public String getTitle() {
        return this.title;
    }

    public void setMediaType(String value) {

        this.mediaType = value;
    }

    public String getMediaType() {

        return this.mediaType;
    }

    public void setPath(String value) {

        this.path = value;
    }

    public String getPath() {
        return this.path;
    }

    public void setHref(String value) {

        this.href = value;
    }

    /** Path of the page layout file, relative to the book folder (the manifest item's href). */
    public String getHref() {
        return this.href;
    }

    public boolean isHidden() {

        return this.hidden;
    }

    public Viewport getViewport() {

        return this.viewport;
    }

    public int getIndex() {

        return this.index;
    }

    public Section getSection() {

        return this.section;
    }

    /**
     * Creates and stores an empty list when none exists, so this never returns null, and it
     * returns the live list. Example: on a new Volume, getFigures().add(f) leaves one figure, just
     * as addFigure(f) would.
     */
    public List getFigures() {
        if (this.figures == null) {
            this.figures = new ArrayList();
        }

        return this.figures;
    }

    /**
     * Uses the same lazy creation as getFigures; after this call the chapters field is non-null
     * even if nothing was ever added.
     */
    public List getChapters() {
        if (this.chapters == null) {
            this.chapters = new ArrayList();
        }

        return this.chapters;
    }

    public List getImages() {
        if (this.images == null) {
            this.images = new ArrayList();
        }

        return this.images;
    }

    /**
     * Items added to the returned list become part of the volume, as they would through
     * addSettings.
     */
    public List getSettings() {
        if (this.settings == null) {
            this.settings = new ArrayList();
        }

        return this.settings;
    }

    public List getHyperlinks() {
        if (this.hyperlinks == null) {
            this.hyperlinks = new ArrayList();
        }

        return this.hyperlinks;
    }

}
