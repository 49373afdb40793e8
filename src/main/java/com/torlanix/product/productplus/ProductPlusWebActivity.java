package com.torlanix.product.productplus;

/**
 * HTML content of an add-on product, opened from the product page.
 */
public class ProductPlusWebActivity extends ProductPlusWebBaseActivity {
}
