/*
 * Gson reply wrapper; Data stays null, not empty, when the reply omits it.
 */
package com.torlanix.data.model.ecoupon;

import java.util.List;

/**
 * Response of the shop e-coupon list: ReturnCode and the coupons in Data.
 */
public class ECouponListResponse {

    public String ReturnCode;
    public List<ECouponListItem> Data;
}
