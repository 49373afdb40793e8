/*
 * Five shipping modes; because the cart carries their names as strings, each constant must match
 * the server's spelling exactly.
 */
package com.torlanix.data.model.shoppingcart.v4;

/**
 * How a sale page in the cart ships: at once, by appointment, as a pre-order or made to order. The
 * names are the strings SalePageList.getSaleProductShippingTypeDef() carries.
 */
public enum SaleProductShippingTypeDef {
    Normal,
    CustomerAppointment,
    PreOrderWithStartDate,
    PreOrderWithStartDateAndEndDate,
    CustomMade
}
