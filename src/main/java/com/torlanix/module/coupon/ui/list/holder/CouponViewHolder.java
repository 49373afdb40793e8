/*
 * Wraps a row whose root is an AvailableCouponView; CouponListView uses this field to play the
 * take animation.
 */
package com.torlanix.module.coupon.ui.list.holder;

import android.view.View;

import com.torlanix.module.coupon.ui.animation.AvailableCouponView;

public class CouponViewHolder extends CouponBaseViewHolder {

    public final AvailableCouponView coupon;

    public CouponViewHolder(View itemView) {
        super(itemView);
        coupon = (AvailableCouponView) itemView;
    }

}
