/*
 * Names the list orders; callers send a constant's name() string as the request's list type.
 */
package com.torlanix.promote.discount;

public enum  DiscountListType {
    Newest,
    ComingToEnd,
    CrmLoyalty
}
