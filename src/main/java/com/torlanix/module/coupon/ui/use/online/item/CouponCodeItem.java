/*
 * Coupon list entry that carries only a coupon code string, read back through getCode.
 */
package com.torlanix.module.coupon.ui.use.online.item;

public class CouponCodeItem implements CouponItem {
    private final String code;

    public CouponCodeItem(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
