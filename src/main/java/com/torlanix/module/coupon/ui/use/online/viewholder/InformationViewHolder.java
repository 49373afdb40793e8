/*
 * Binds a header list item to the coupon information block, passing the item's coupon with
 * selected always false. The item view must be a CouponInformationView, because the constructor
 * casts it.
 */
package com.torlanix.module.coupon.ui.use.online.viewholder;

import android.view.View;

import com.torlanix.module.coupon.ui.use.online.view.CouponInformationView;
import com.torlanix.module.coupon.ui.use.online.item.CouponItemHeader;
import com.torlanix.module.base.views.adapter.BaseItemViewHolder;

/**
 * 優惠券使用規則、折扣上限與到期時間的 ViewHolder
 */
public class InformationViewHolder extends BaseItemViewHolder<CouponItemHeader> {

    private CouponInformationView informationView;

    public InformationViewHolder(View itemView) {
        super(itemView);
        this.informationView = (CouponInformationView) itemView;
    }

    @Override public void bind(CouponItemHeader headerItem, int position) {
        informationView.bind(headerItem.getCouponModel(), false, position);
    }
}
