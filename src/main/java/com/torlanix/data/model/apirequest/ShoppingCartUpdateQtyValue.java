/*
 * The public field names are the JSON key names, so renaming any of them changes the body sent;
 * every field defaults to 0.
 */
package com.torlanix.data.model.apirequest;

/**
 * JSON body of the shopping cart quantity update: which cart line (sale page, SKU, group) gets
 * which quantity.
 */
public class ShoppingCartUpdateQtyValue {

    public int SalePageId;

    public int ShopId;

    public int SaleProductSKUId;

    public int SalePageGroupSeq;

    public int Qty;
}
