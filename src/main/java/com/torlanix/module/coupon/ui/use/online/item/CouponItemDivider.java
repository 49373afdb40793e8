/*
 * Divider row of the coupon list; it inherits the coupon model and selection flag from its base.
 */
package com.torlanix.module.coupon.ui.use.online.item;

import com.torlanix.module.coupon.model.CouponInfo;

public class CouponItemDivider extends CouponModelItem {
    public CouponItemDivider(CouponInfo couponModel) {
        super(couponModel);
    }
}
