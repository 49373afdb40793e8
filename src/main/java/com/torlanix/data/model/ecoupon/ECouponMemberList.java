/*
 * Nested reply: the outer ECouponList holds shop groups, and each group's ECouponList, under the
 * same key, holds ECouponCouponDetail items.
 */
package com.torlanix.data.model.ecoupon;

import java.util.List;

/**
 * Response of the member's e-coupon list: the held coupons grouped by shop.
 */
public class ECouponMemberList {

    public List<ShopECouponGroup> ECouponList;

    /**
     * One shop's group of held coupons.
     */
    public static class ShopECouponGroup {
        public List<ECouponCouponDetail> ECouponList;
    }
}
