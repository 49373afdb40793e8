/*
 * A single immutable text row; the string is kept exactly as passed, null included.
 */
package com.torlanix.product.firstscreen.model;

import com.torlanix.product.ProductItem;

/**
 * The page's advertising text, one line per template title.
 */
public class ActivityLabel implements ProductItem {

    private String text;

    public ActivityLabel(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
