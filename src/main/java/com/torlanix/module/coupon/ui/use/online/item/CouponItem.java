package com.torlanix.module.coupon.ui.use.online.item;

/**
 * One row of the online coupon choice list; each implementing class is its own row kind.
 */
public interface CouponItem {
}
