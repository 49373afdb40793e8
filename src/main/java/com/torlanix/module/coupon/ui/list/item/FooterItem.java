/*
 * A list entry with no data and a fixed view type of 4.
 */
package com.torlanix.module.coupon.ui.list.item;

public class FooterItem implements CouponListItem {
    @Override
    public int getType() {
        return 4;
    }
}
