/*
 * Product item holding a text, possibly null, set only in the constructor.
 */
package com.torlanix.product.item;

import com.torlanix.product.ProductItem;

public class TextHolder implements ProductItem {

    private String text;

    public TextHolder(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
