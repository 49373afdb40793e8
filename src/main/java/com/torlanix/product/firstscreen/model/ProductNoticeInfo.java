/*
 * Payment and shipping data for one row. A null pay type list becomes an empty list so callers can
 * always iterate, while a missing shipping tag stays null.
 */
package com.torlanix.product.firstscreen.model;

import android.support.annotation.Nullable;

import com.torlanix.product.ProductItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The payment and delivery row: the page's pay types and its free-shipping tag, if any.
 */
public class ProductNoticeInfo implements ProductItem {

    private List<String> payTypes;
    @Nullable
    private String freeShippingTag;

    public ProductNoticeInfo(@Nullable List<String> payTypes, @Nullable String freeShippingTag) {
        // A given list is kept by reference, not copied.
        this.payTypes = payTypes != null ? payTypes : new ArrayList<String>();
        this.freeShippingTag = freeShippingTag;
    }

    public List<String> getPayTypes() {
        return payTypes;
    }

    @Nullable
    public String getFreeShippingTag() {
        return freeShippingTag;
    }
}
