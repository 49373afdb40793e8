/*
 * View holder that adds nothing to PromotionDiscountBaseViewHolder, so its binding is exactly what
 * the base class provides.
 */
package com.torlanix.promote.discount.adapter;

import android.view.View;

import com.torlanix.promote.discount.PromotionDiscountBaseViewHolder;
import com.torlanix.promote.discount.model.PromotionDiscountListItem;

public class PromotionDiscountPlainViewHolder extends PromotionDiscountBaseViewHolder<PromotionDiscountListItem> {
    public PromotionDiscountPlainViewHolder(View itemView) {
        super(itemView);
    }
}
