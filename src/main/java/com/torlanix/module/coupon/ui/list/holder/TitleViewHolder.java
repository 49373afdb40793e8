/*
 * Holds a title row and finds its TextView once at construction, so later binding does not have to
 * search the view tree again.
 */
package com.torlanix.module.coupon.ui.list.holder;

import android.view.View;
import android.widget.TextView;

import com.torlanix.module.coupon.CouponResources;

public class TitleViewHolder extends CouponBaseViewHolder {

    public TextView titleView;

    public TitleViewHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(CouponResources.Id.coupon_list_item_title);
    }

}
