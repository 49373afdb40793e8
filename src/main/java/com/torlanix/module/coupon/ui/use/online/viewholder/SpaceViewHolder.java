/*
 * Holds an empty spacer row between sections; binding changes nothing, so the row's look comes
 * entirely from its item view.
 */
package com.torlanix.module.coupon.ui.use.online.viewholder;

import android.view.View;

import com.torlanix.module.coupon.ui.use.online.item.EmptyCouponItem;
import com.torlanix.module.base.views.adapter.BaseItemViewHolder;

/**
 * 區塊間的 Space
 */
public class SpaceViewHolder extends BaseItemViewHolder<EmptyCouponItem> {

    public SpaceViewHolder(View itemView) {
        super(itemView);
    }

    @Override public void bind(EmptyCouponItem item, int position) {
        // Nothing to do!
    }
}
