/*
 * Product item holding a text, possibly null, set only in the constructor.
 */
package com.torlanix.product.item;

import com.torlanix.product.ProductItem;

public class TextItem implements ProductItem {

    private String text;

    public TextItem(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
