package com.torlanix.module.base.views.productinfo;

/**
 * Supplies the display name of a product.
 */
public interface ProductNameProvider {
    String getProductName();
}
