/*
 * Primitive doubles, so a price never set is 0.0, unlike the nullable Doubles in
 * SalePageRealTimeDatum.
 */
package com.torlanix.data.model.salepage;

/**
 * The current price and suggested price of a sale page.
 */
public class SalePagePrice {

    public double Price;

    public double SuggestPrice;
}
