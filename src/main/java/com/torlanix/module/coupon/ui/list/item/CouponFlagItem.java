/*
 * A coupon list entry that adds mutable checked and expanded flags to CouponItem. Both flags start
 * false, and unlike the type and coupon they can change after construction.
 */
package com.torlanix.module.coupon.ui.list.item;

import com.torlanix.module.coupon.model.Coupon;

public class CouponFlagItem extends CouponItem {
    private boolean isChecked = false;
    private boolean isExpanded = false;

    public CouponFlagItem(int type, Coupon coupon) {
        super(type, coupon);
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }
}
