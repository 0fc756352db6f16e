/*
 * Describes a chapter as an Element with navigation strings (switch method, click select type,
 * slip action), a cover, a box given by offsets and size, and an ordered list of Page objects.
 * Pages are added only through addPage, which creates the list on first use, so getPages returns
 * null for a chapter with no pages.
 */
package com.bridefen.android.reader.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Chapter element.
 */
public class Chapter extends Element {

    private String switchMethod;

    private String clickSelectType;

    private String slipAction;

    private String cover;

    /**
     * Pages' array.
     */
    private List pages;

    private int width;

    private int height;

    private int offsetY;

    private int offsetX;

    public int getOffsetX() {
        return this.offsetX;
    }

    public void setSwitchMethod(String value) {

        this.switchMethod = value;
    }

    /**
     * Pages keep the order they were added in, and the same Page can be added more than once.
     */
    public void addPage(Page page) {
        if (this.pages == null) {
            this.pages = new ArrayList();
        }

        this.pages.add(page);
    }

    public void setOffsetX(int offsetX) {

        this.offsetX = offsetX;
    }

    public int getOffsetY() {

        return this.offsetY;
    }

    public void setClickSelectType(String value) {

        this.clickSelectType = value;
    }

    /**
     * offsetY is stored as given; addPage never changes it.
     */
    public void setOffsetY(int offsetY) {

        this.offsetY = offsetY;
    }

    public void setSlipAction(String value) {

        this.slipAction = value;
    }

    /**
     * width and height are plain stored numbers and are not taken from the pages list.
     */
    public void setWidth(int value) {

        this.width = value;
    }

    public int getWidth() {
        return this.width;
    }

    public void setCover(String value) {

        this.cover = value;
    }

    public void setHeight(int value) {

        this.height = value;
    }

    public int getHeight() {

        return this.height;
    }

    public String getSwitchMethod() {

        return this.switchMethod;
    }

    public String getClickSelectType() {
        return this.clickSelectType;
    }

    public String getSlipAction() {
        return this.slipAction;
    }

    /**
     * Returns the live list rather than a copy, so changes made through it change the chapter; the
     * Page type is unchecked because the field is a raw List.
     */
    public List<Page> getPages() {
        return this.pages;
    }

}
