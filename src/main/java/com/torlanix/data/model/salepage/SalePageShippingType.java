/*
 * A plain holder with two public strings: the raw type definition and the text shown for it.
 */
package com.torlanix.data.model.salepage;

/**
 * A shipping option of a sale page: its type definition and the text shown for it.
 */
public class SalePageShippingType {

    public String ShippingProfileTypeDef;

    public String DisplayString;
}
