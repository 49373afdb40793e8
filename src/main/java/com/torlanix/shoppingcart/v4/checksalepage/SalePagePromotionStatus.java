/*
 * Five fixed status values, in declared order, with no fields or behaviour.
 */
package com.torlanix.shoppingcart.v4.checksalepage;

public enum  SalePagePromotionStatus {
    DISABLE,
    CANNOT_USE_NOW,
    TICKET,
    CODE,
    NONE;
}
