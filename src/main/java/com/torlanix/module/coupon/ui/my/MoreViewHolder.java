/*
 * Holder for the type-2 row; MyCouponAdapter wires its button at creation, so nothing is bound
 * later.
 */
package com.torlanix.module.coupon.ui.my;

import android.view.View;

import com.torlanix.module.coupon.ui.list.holder.CouponBaseViewHolder;

public class MoreViewHolder extends CouponBaseViewHolder {

    public MoreViewHolder(View itemView) {
        super(itemView);
    }

}
