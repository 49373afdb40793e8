/*
 * Element of ECouponShopECouponList; ECouponList stays null when absent.
 */
package com.torlanix.data.model.ecoupon;

import java.util.ArrayList;

/**
 * One shop's e-coupons on offer.
 */
public class ECouponShopECoupon {

    public ArrayList<ECouponDetail> ECouponList;
}
