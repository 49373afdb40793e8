package com.torlanix.module.base.views.productinfo;

/**
 * Supplies the URL of a product's picture.
 */
public interface ProductNameProvider {
    String getPictureUrl();
}
