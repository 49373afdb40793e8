/*
 * List row holder whose item view is itself the ticket, exposed as a CouponTicketItem for binding.
 */
package com.torlanix.module.coupon.ui.my.ticket;

import android.view.View;

import com.torlanix.module.coupon.ui.animation.CouponTicketItem;
import com.torlanix.module.coupon.ui.list.holder.CouponBaseViewHolder;

/**
 * 優惠券票券 ViewHolder
 */
public class CouponTicketViewHolder extends CouponBaseViewHolder {
    public final CouponTicketItem ticketView;

    public CouponTicketViewHolder(View itemView) {
        super(itemView);
        // The item view must implement CouponTicketItem; any other view throws ClassCastException
        // here.
        this.ticketView = (CouponTicketItem) itemView;
    }
}
