/*
 * Immutable pairing of a coupon with the view type that adapters read through getType;
 * MyCouponPresenter builds these with type 1.
 */
package com.torlanix.module.coupon.ui.list.item;

import com.torlanix.module.coupon.model.Coupon;

public class CouponItem implements CouponListItem {
    private final int type;
    private final Coupon coupon;

    public CouponItem(int type, Coupon coupon) {
        this.type = type;
        this.coupon = coupon;
    }

    public Coupon getCoupon() {
        return coupon;
    }

    @Override
    public int getType() {
        return type;
    }
}
