/*
 * Marker entry for the coupon list that carries no data.
 */
package com.torlanix.module.coupon.ui.use.online.item;

public class EmptyCouponItem implements CouponItem {
}
