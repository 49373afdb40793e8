/*
 * Lets the coupon list adapter choose a layout per row from getViewType; rows without a coupon may
 * return null from getItem.
 */
package com.torlanix.coupon.list;

import com.torlanix.data.model.php.PhpCouponItem;

/**
 * One row of the store coupon list: its adapter view type and the coupon it shows, if any.
 */
public interface ListItem {

    int getViewType();

    PhpCouponItem getItem();
}
