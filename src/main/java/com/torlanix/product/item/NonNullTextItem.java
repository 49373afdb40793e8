/*
 * Product item holding a text marked @NonNull, set once in the constructor, with no setter.
 */
package com.torlanix.product.item;

import android.support.annotation.NonNull;

import com.torlanix.product.ProductItem;

public class NonNullTextItem implements ProductItem {

    @NonNull
    private String text;

    public NonNullTextItem(@NonNull String text) {
        this.text = text;
    }

    @NonNull
    public String getText() {
        return text;
    }
}
