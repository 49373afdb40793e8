/*
 * Binds a code item to a separator row by setting the item's code string as the title text. The
 * title view is looked up once in the constructor, so the item view must contain that title id.
 */
package com.torlanix.module.coupon.ui.use.online.viewholder;

import android.view.View;
import android.widget.TextView;

import com.torlanix.module.coupon.CouponResources;
import com.torlanix.module.coupon.ui.use.online.item.CouponCodeItem;
import com.torlanix.module.base.views.adapter.BaseItemViewHolder;

/**
 * 分隔標題的 ViewHolder
 */
public class SeparatorViewHolder extends BaseItemViewHolder<CouponCodeItem> {

    private final TextView titleText;

    public SeparatorViewHolder(View itemView) {
        super(itemView);

        titleText = itemView.findViewById(
                CouponResources.Id.coupon_online_use_item_separator_title);
    }

    @Override public void bind(CouponCodeItem separatorItem, int position) {
        titleText.setText(separatorItem.getCode());
    }
}
