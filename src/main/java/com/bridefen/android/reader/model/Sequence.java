package com.bridefen.android.reader.model;

import java.util.ArrayList;
import java.util.List;

public class Sequence {

    /**
     * A list of items.
     */
    private List items;

    /**
     * Returns null until the first addItem. Items keep insertion order and duplicates.
     */
    public List getItems() {
        return this.items;
    }

    public void addItem(String item) {
        if (this.items == null) {
            this.items = new ArrayList();
        }

        this.items.add(item);
    }

}
