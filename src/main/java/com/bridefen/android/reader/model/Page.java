package com.bridefen.android.reader.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Page element.
 */
public class Page extends Element {

    /**
     * Page label.
     */
    private String label;

    /**
     * Page title.
     */
    private String title;

    /**
     * A list of images.
     */
    private List images;

    /**
     * A list of hyperlinks.
     */
    private List links;

    /**
     * A list of figures.
     */
    private List figures;

    /**
     * A list of sections.
     */
    private List sections;

    /**
     * Page number.
     */
    private int pageNumber;

    /**
     * Page width.
     */
    private int width;

    /**
     * Page height.
     */
    private int height;

    /**
     * Page depth.
     */
    private int depth;

    private int count;


    /**
     * Each list stays null until its first add call, so a page with no sections, images, links or
     * figures returns null from that getter, not an empty list.
     */
    public List getSections() {
        return sections;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Each add appends in call order and keeps duplicates.
     */
    public void addSection(Section section) {
        if (this.sections == null) {
            this.sections = new ArrayList();
        }

        this.sections.add(section);
    }

    public void addHyperlink(Hyperlink o) {
        if (this.links == null) {
            this.links = new ArrayList();
        }

        this.links.add(o);
    }

    public void addImage(Image o) {
        if (this.images == null) {
            this.images = new ArrayList();
        }

        this.images.add(o);
    }

    public void addFigure(Figure o) {
        if (this.figures == null) {
            this.figures = new ArrayList();
        }

        this.figures.add(o);
    }

    public void setPageNumber(int value) {
        this.pageNumber = value;
    }

    public int getPageNumber() {
        return this.pageNumber;
    }

    public void setLabel(String value) {

        this.label = value;
    }

    /**
     * Count is stored as given and is not derived from any of the lists.
     */
    public void setCount(int value) {

        this.count = value;
    }

    public void setWidth(int value) {

        this.width = value;
    }

    public int getCount() {

        return this.count;
    }

    public void setHeight(int value) {

        this.height = value;
    }

    public int getWidth() {

        return this.width;
    }

    public void setDepth(int value) {

        this.depth = value;
    }

    public int getHeight() {

        return this.height;
    }

    public int getDepth() {

        return this.depth;
    }

    public String getTitle() {
        return this.title;
    }

    public String getLabel() {
        return this.label;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this page.
     */
    public List getImages() {
        return this.images;
    }

    public List<Hyperlink> getLinks() {
        return this.links;
    }

    public List getFigures() {
        return this.figures;
    }

}
