/*
 * Single-method contract that initializes against an Android Context.
 */
package com.torlanix.module.coupon.service;

import android.content.Context;

public interface CouponInitializer {

    void initialize(final Context context);
}
