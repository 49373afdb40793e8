/*
 * A plain holder with public fields for one SKU.
 */
package com.torlanix.data.model.salepage;

/**
 * One SKU of a sale page. PropertyNameSet names its options ("Colour:Red;Size:M"), OnceQty is the
 * per-order limit (0 for none) and SellingQty the stock, filled in from the selling quantity call.
 */
public class SKUPropertySet {

    public int SaleProductSKUId;

    public String GoodsSKUId;

    public String PropertyNameSet;

    public String PropertySet;

    public boolean IsShow;

    public int OnceQty;

    /**
     * An int that stays 0 until set, so 0 cannot be told apart from a value not yet filled.
     */
    public int SellingQty;
}
