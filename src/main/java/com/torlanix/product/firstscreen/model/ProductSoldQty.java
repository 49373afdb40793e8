/*
 * Holds a single height, fixed at construction; the row carries no other data.
 */
package com.torlanix.product.firstscreen.model;

import com.torlanix.product.ProductItem;

/**
 * An empty row of the given height in pixels.
 */
public class ProductSoldQty implements ProductItem {

    private int height;

    public ProductSoldQty(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }
}
