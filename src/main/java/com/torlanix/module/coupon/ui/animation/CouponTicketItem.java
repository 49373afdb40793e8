/*
 * Lets a coupon card be handed the coupon it should display.
 */
package com.torlanix.module.coupon.ui.animation;

import com.torlanix.module.coupon.model.Coupon;

/**
 * A coupon card view in a list: it shows the coupon it is bound to.
 */
public interface CouponTicketItem {

    void onCouponLoaded(Coupon coupon);
}
