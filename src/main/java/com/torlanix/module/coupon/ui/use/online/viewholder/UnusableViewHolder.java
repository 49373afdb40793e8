/*
 * Binds a divider list item to an unusable-coupon row, always passing false as the selected flag.
 * The constructor casts the item view, so it must be an UnusableCouponView.
 */
package com.torlanix.module.coupon.ui.use.online.viewholder;

import android.view.View;

import com.torlanix.module.coupon.ui.use.online.view.UnusableCouponView;
import com.torlanix.module.coupon.ui.use.online.item.CouponItemDivider;
import com.torlanix.module.base.views.adapter.BaseItemViewHolder;

/**
 * 不可使用優惠券的 ViewHolder
 */
public class UnusableViewHolder extends BaseItemViewHolder<CouponItemDivider> {

    private final UnusableCouponView unusableView;

    public UnusableViewHolder(View itemView) {
        super(itemView);
        this.unusableView = (UnusableCouponView) itemView;
    }

    @Override public void bind(CouponItemDivider dividerItem, int position) {
        unusableView.bind(dividerItem.getCouponModel(), false, position);
    }
}
