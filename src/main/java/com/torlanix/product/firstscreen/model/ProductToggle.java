/*
 * Holds one mutable enabled flag, set at construction and changeable through setEnabled; no
 * listener is told when it changes.
 */
package com.torlanix.product.firstscreen.model;

import com.torlanix.product.ProductItem;

/**
 * The SKU row: a tap opens the SKU picker only while the row is enabled.
 */
public class ProductToggle implements ProductItem {

    private boolean enabled;

    public ProductToggle(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
