/*
 * Holds one mutable flag, set at construction and changeable later through setSelected; nothing
 * here redraws the row when it changes.
 */
package com.torlanix.product.firstscreen.model;

import com.torlanix.product.ProductItem;

/**
 * The "pull up for details" row at the end of the first screen; selected while its hint shows.
 */
public class ProductSelection implements ProductItem {

    private boolean selected;

    public ProductSelection(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
