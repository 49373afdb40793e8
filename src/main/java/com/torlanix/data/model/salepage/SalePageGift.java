/*
 * A plain holder; Qty is an int and is 0 when unset.
 */
package com.torlanix.data.model.salepage;

/**
 * A gift sale page given with a sale page: its id, title, picture and quantity.
 */
public class SalePageGift {

    public int SalePageId;

    public String Title;

    public String PicUrl;

    public int Qty;
}
