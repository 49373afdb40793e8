/*
 * Binds a footer list item to the no-coupon row, passing the item's coupon, its selected flag and
 * the position. The constructor casts the item view, so it must be a NotUseCouponView.
 */
package com.torlanix.module.coupon.ui.use.online.viewholder;

import android.view.View;

import com.torlanix.module.coupon.ui.use.online.view.NotUseCouponView;
import com.torlanix.module.coupon.ui.use.online.item.CouponItemFooter;
import com.torlanix.module.base.views.adapter.BaseItemViewHolder;

/**
 * 不要使用優惠券的 ViewHolder
 */
public class NotUseViewHolder extends BaseItemViewHolder<CouponItemFooter> {

    private final NotUseCouponView notUseView;

    public NotUseViewHolder(View itemView) {
        super(itemView);
        this.notUseView = (NotUseCouponView) itemView;
    }

    @Override public void bind(CouponItemFooter footerItem, int position) {
        notUseView.bind(footerItem.getCouponModel(), footerItem.getSelected(), position);
    }
}
