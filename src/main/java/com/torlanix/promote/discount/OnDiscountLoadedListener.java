/*
 * Callback that requestDiscounts calls with each PromotionDiscount response the request emits.
 */
package com.torlanix.promote.discount;

import com.torlanix.data.model.promotion.discount.PromotionDiscount;

public interface OnDiscountLoadedListener {
    void onDiscountLoaded(PromotionDiscount promotionDiscount);
}
