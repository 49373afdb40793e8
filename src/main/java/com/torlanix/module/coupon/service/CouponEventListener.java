/*
 * Callback contract that receives either a coupon code or a coupon's link, title and description.
 */
package com.torlanix.module.coupon.service;

public interface CouponEventListener {
    void onCouponCode(String couponCode);

    void onCouponDetails(String link, String couponTitle, String couponDescription);
}
