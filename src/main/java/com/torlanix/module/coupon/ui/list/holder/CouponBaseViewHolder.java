/*
 * Shared RecyclerView holder base for coupon rows; it only passes the row view to the framework.
 */
package com.torlanix.module.coupon.ui.list.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Base of the coupon list and my-coupon row holders.
 */
public abstract class CouponBaseViewHolder extends RecyclerView.ViewHolder {

    public CouponBaseViewHolder(View itemView) {
        super(itemView);
    }
}
