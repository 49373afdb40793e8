/*
 * Binds a spacer list item to a usable-coupon row, forwarding the item's coupon, selected flag and
 * position. The constructor casts the item view, so it must be a UsableCouponView.
 */
package com.torlanix.module.coupon.ui.use.online.viewholder;

import android.view.View;

import com.torlanix.module.coupon.ui.use.online.view.UsableCouponView;
import com.torlanix.module.coupon.ui.use.online.item.CouponItemSpacer;
import com.torlanix.module.base.views.adapter.BaseItemViewHolder;

/**
 * 可使用優惠券的 ViewHolder
 */
public class UsableViewHolder extends BaseItemViewHolder<CouponItemSpacer> {

    private final UsableCouponView usableView;

    public UsableViewHolder(View itemView) {
        super(itemView);
        this.usableView = (UsableCouponView) itemView;
    }

    @Override public void bind(CouponItemSpacer spacerItem, int position) {
        usableView.bind(spacerItem.getCouponModel(), spacerItem.getSelected(), position);
    }
}
