/*
 * init() builds a new CartPresenter from the stored context on every call and asks it to refresh
 * the cart count, so calling init twice requests the count twice.
 */
package com.torlanix.product;

import android.content.Context;

import com.torlanix.module.base.shoppingcart.CartPresenter;

/**
 * Prepares a product page as it opens: the cart count is fetched again, so the toolbar cart badge
 * is current once the count arrives (an EmptyHolder event is posted then).
 */
public class ProductPageInitializer {

    private final Context context;

    public ProductPageInitializer(Context context) {
        this.context = context;
    }

    public void init() {
        new CartPresenter(context).refreshCartCount();
    }
}
