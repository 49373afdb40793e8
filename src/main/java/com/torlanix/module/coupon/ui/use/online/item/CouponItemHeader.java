/*
 * Header row of the coupon list; it inherits the coupon model and selection flag from its base.
 */
package com.torlanix.module.coupon.ui.use.online.item;

import com.torlanix.module.coupon.model.CouponInfo;

public class CouponItemHeader extends CouponModelItem {
    public CouponItemHeader(CouponInfo couponModel) {
        super(couponModel);
    }
}
