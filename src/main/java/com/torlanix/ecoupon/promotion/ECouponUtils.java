/*
 * Static helpers for the promotion dialogs: a feature-flag check exposed as isLoggedIn, and a
 * date-window test against an e-coupon's start and end that includes both bounds.
 */
package com.torlanix.ecoupon.promotion;

import com.torlanix.FeatureFlags;
import com.torlanix.data.model.ecoupon.ECouponDetail;

public class ECouponUtils {

    public static boolean isLoggedIn() {
        return FeatureFlags.hasECoupon();
    }

    public static boolean isInPeriod(long date, ECouponDetail d) {
        long startDate = d.StartDateTime.getTimeLong();
        long endDate = d.EndDateTime.getTimeLong();
        return (date >= startDate) && (date <= endDate);
    }

}
