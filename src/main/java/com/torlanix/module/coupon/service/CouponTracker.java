/*
 * Callback contract with four tracking hooks for coupon use, view, collection and collection by
 * code. Each hook receives the current Activity, the coupon id, the title and a rate, and the code
 * hook also receives the coupon code.
 */
package com.torlanix.module.coupon.service;

import android.app.Activity;

public interface CouponTracker {

    void trackUse(Activity activity, int couponId, String couponTitle, double rate);

    void trackView(Activity activity, int couponId, String couponTitle, double rate);

    void trackCollect(Activity activity,
                      int couponId,
                      String couponTitle,
                      double rate);

    void trackCollectWithCode(Activity activity,
                              int couponId,
                              String couponTitle,
                              String couponCode,
                              double rate);
}
