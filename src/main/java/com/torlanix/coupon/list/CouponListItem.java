/*
 * Wraps one coupon as a list entry with view type 0, which the adapter maps to the coupon row
 * layout.
 */
package com.torlanix.coupon.list;

import com.torlanix.data.model.php.PhpCouponItem;

public class CouponListItem implements ListItem {

    private PhpCouponItem coupon;

    public CouponListItem(PhpCouponItem coupon) {
        this.coupon = coupon;
    }

    @Override
    public int getViewType() {
        return 0;
    }

    @Override
    public PhpCouponItem getItem() {
        return coupon;
    }
}
