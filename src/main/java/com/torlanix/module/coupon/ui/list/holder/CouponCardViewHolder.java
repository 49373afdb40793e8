/*
 * Holds a row whose item view is itself a CouponTicketItem, cast once at construction so binding
 * code can reach it directly.
 */
package com.torlanix.module.coupon.ui.list.holder;

import android.view.View;

import com.torlanix.module.coupon.ui.animation.CouponTicketItem;

public class CouponCardViewHolder extends CouponBaseViewHolder {

    public final CouponTicketItem couponStatus;

    public CouponCardViewHolder(View itemView) {
        super(itemView);
        couponStatus = (CouponTicketItem) itemView;
    }

}
