package com.bridefen.android.reader.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Page element.
 */
public class Page extends Element {

    /**
     * Image shown while the page is not selected.
     */
    private String deselectedImage;

    /**
     * Image shown while the page is selected.
     */
    private String selectedImage;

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
     * Offset X.
     */
    private int offsetX;

    /**
     * Page width.
     */
    private int width;

    /**
     * Page height.
     */
    private int height;

    /**
     * Order number of the page.
     */
    private int order;

    private int offsetY;


    /**
     * Each list stays null until its first add call, so a page with no sections, images, links or
     * figures returns null from that getter, not an empty list.
     */
    public List getSections() {
        return sections;
    }

    public void setSelectedImage(String selectedImage) {
        this.selectedImage = selectedImage;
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

    public void addHyperlink(Hyperlink link) {
        if (this.links == null) {
            this.links = new ArrayList();
        }

        this.links.add(link);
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

    public void setOffsetX(int value) {
        this.offsetX = value;
    }

    public int getOffsetX() {
        return this.offsetX;
    }

    public void setDeselectedImage(String value) {

        this.deselectedImage = value;
    }

    /**
     * Offset Y is stored as given and is not derived from any of the lists.
     */
    public void setOffsetY(int value) {

        this.offsetY = value;
    }

    public void setWidth(int value) {

        this.width = value;
    }

    public int getOffsetY() {

        return this.offsetY;
    }

    public void setHeight(int value) {

        this.height = value;
    }

    public int getWidth() {

        return this.width;
    }

    public void setOrder(int value) {

        this.order = value;
    }

    public int getHeight() {

        return this.height;
    }

    public int getOrder() {

        return this.order;
    }

    public String getSelectedImage() {
        return this.selectedImage;
    }

    public String getDeselectedImage() {
        return this.deselectedImage;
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
