/*
 * Single no-argument callback; CouponCartService accepts one through setActionListener.
 */
package com.torlanix.module.coupon.service;

public interface CouponActionListener {
    void onAction();
}
