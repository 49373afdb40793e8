package com.torlanix.product;

/**
 * A row model of the product page lists; each kind is shown by the view holder registered for its
 * class.
 */
public interface ProductItem {
}
