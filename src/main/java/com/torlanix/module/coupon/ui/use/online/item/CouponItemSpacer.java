/*
 * Spacer row of the coupon list; it inherits the coupon model and selection flag from its base.
 */
package com.torlanix.module.coupon.ui.use.online.item;

import com.torlanix.module.coupon.model.CouponInfo;

public class CouponItemSpacer extends CouponModelItem {
    public CouponItemSpacer(CouponInfo couponModel) {
        super(couponModel);
    }
}
