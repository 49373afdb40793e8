/*
 * Callback interface that receives a Coupon once it has been loaded.
 */
package com.torlanix.module.coupon.ui.animation;

import com.torlanix.module.coupon.model.Coupon;

public interface CouponModelListener {
    void onCouponLoaded(Coupon couponTranslated);
}
