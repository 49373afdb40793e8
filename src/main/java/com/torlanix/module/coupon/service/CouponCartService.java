/*
 * Coupon-side view of a shopping cart: returns the cart data, holds one action listener, and
 * receives coupon-selection and refresh calls.
 */
package com.torlanix.module.coupon.service;

import com.torlanix.data.model.shoppingcart.v4.ShoppingCartData;

public interface CouponCartService {
    ShoppingCartData getCart();
    void setActionListener(CouponActionListener listener);
    void onCouponSelected(int index);
    void onRefresh();
}
