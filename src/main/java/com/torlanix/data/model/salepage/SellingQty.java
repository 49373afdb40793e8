/*
 * Plain pair of a SKU id and its count, both ints that stay 0 when the reply omits them.
 */
package com.torlanix.data.model.salepage;

/**
 * The stock of one SKU.
 */
public class SellingQty {

    public int SaleProductSKUId;

    public int SellingQty;
}
