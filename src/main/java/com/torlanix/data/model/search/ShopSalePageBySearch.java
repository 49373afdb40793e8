/*
 * Envelope whose Data carries the result page, SalePageBySearch, with ReturnCode and Message
 * beside it.
 */
package com.torlanix.data.model.search;

/**
 * Reply of the sale page search call.
 */
public class ShopSalePageBySearch {

    public String ReturnCode;

    public SalePageBySearch Data;

    public String Message;
}
