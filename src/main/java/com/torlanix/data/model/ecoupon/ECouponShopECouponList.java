/*
 * Gson reply model; ShopECouponList is null, not empty, when the reply omits it.
 */
package com.torlanix.data.model.ecoupon;

import java.util.List;

/**
 * Response of the shops' e-coupon list (without codes): one ECouponShopECoupon per shop.
 */
public class ECouponShopECouponList {

    public List<ECouponShopECoupon> ShopECouponList;
}
