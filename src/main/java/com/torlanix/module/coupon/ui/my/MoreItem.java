/*
 * A data-less entry with view type 2, which MyCouponAdapter renders as its "more" row.
 */
package com.torlanix.module.coupon.ui.my;

import com.torlanix.module.coupon.ui.list.item.CouponListItem;

public class MoreItem implements CouponListItem {

    @Override
    public int getType() {
        return 2;
    }
}
