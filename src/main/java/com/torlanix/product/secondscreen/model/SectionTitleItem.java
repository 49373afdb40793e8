/*
 * Immutable list item holding the text of one section heading, set once and read back.
 */
package com.torlanix.product.secondscreen.model;

import com.torlanix.product.ProductItem;

public class SectionTitleItem implements ProductItem {

    private String text;

    public SectionTitleItem(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
