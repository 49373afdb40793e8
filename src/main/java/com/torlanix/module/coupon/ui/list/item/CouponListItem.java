/*
 * Lets each coupon list row report its view type to the adapter.
 */
package com.torlanix.module.coupon.ui.list.item;

/**
 * One row of a coupon list; the type is the adapter's view type for the row.
 */
public interface CouponListItem {

    int getType();
}
