/*
 * Wraps one SalePageShort as a ValueProvider. The adapter gives it view type 2 and the grid one
 * span, and getValue hands the page to SalePageViewHolder.
 */
package com.torlanix.shoppingcart.v4.checksalepage.promotion2;

import com.torlanix.data.model.salepage.SalePageShort;
import com.torlanix.shoppingcart.v4.checksalepage.promotion.ValueProvider;

public class SalePageItem implements ValueProvider {

    public SalePageShort getSalePage() {
        return salePage;
    }

    private SalePageShort salePage;

    @Override
    public Object getValue() {
        return getSalePage();
    }

    public SalePageItem(SalePageShort salePageShort) {
        this.salePage = salePageShort;
    }
}
