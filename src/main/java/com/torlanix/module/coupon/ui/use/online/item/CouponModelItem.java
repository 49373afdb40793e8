/*
 * Coupon list entry that wraps an immutable coupon model with a mutable selection flag; header,
 * footer, divider and spacer rows extend it to share that state.
 */
package com.torlanix.module.coupon.ui.use.online.item;

import com.torlanix.module.coupon.model.CouponInfo;

public class CouponModelItem implements CouponItem {
    private final CouponInfo couponModel;
    /**
     * Starts false, as a Java boolean field, until setSelected is called.
     */
    private boolean selected;

    public CouponModelItem(CouponInfo couponModel) {
        this.couponModel = couponModel;
    }

    public CouponInfo getCouponModel() {
        return couponModel;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean getSelected() {
        return selected;
    }
}
