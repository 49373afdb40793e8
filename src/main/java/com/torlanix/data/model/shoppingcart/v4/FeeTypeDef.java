package com.torlanix.data.model.shoppingcart.v4;

/**
 * How a delivery option charges its fee. The names are the strings DeliveryTypeList.getFeeTypeDef()
 * carries.
 */
public enum FeeTypeDef {
    /** A fixed fee on every order. */
    Fixed,
    /** No fee. */
    Free,
    /** A fee that is waived once the order reaches the option's OverPrice. */
    OverPrice
}
