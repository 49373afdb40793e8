/*
 * Sets a title view to the name of the promotion carried by the bound detail item, and keeps that
 * promotion in a field.
 */
package com.torlanix.promote.v2.viewholder;

import android.view.View;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.data.model.promotion.v2.PromotionV2Data;
import com.torlanix.promote.v2.item.PromotionDetailItemC;

public class PromotionTitleViewHolder extends PromotionViewHolder<PromotionDetailItemC> {

    private final TextView titleView;
    private PromotionV2Data promotionData;

    public PromotionTitleViewHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(AppResources.IdRes2.promote_title);
    }

    @Override
    public void bind(PromotionDetailItemC data, int position) {
        promotionData = data.getDetail().getData();
        titleView.setText(promotionData.getName());
    }
}
