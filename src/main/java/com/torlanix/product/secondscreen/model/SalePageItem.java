/*
 * Immutable list item that pairs a sale page summary with an integer position; both are set once
 * in the constructor and read back through getters.
 */
package com.torlanix.product.secondscreen.model;

import com.torlanix.data.model.salepage.SalePageShort;
import com.torlanix.product.ProductItem;

public class SalePageItem implements ProductItem {

    private SalePageShort salePage;
    private int position;

    public SalePageItem(SalePageShort salePage, int position) {
        this.salePage = salePage;
        this.position = position;
    }

    public SalePageShort getSalePage() {
        return salePage;
    }

    public int getPosition() {
        return position;
    }
}
