/*
 * Immutable list item pairing an integer id with a title; only the title is exposed through a
 * getter.
 */
package com.torlanix.product.secondscreen.model;

import com.torlanix.product.ProductItem;

public class IdTitleItem implements ProductItem {

    private int id;
    private String title;

    public IdTitleItem(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

}
