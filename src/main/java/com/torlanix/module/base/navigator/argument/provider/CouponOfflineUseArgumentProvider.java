/*
 * Carries the coupon id for the offline-use page. The builder writes it into a new Bundle, and the
 * provider reads it back under the same key from the Bundle it wraps.
 */
package com.torlanix.module.base.navigator.argument.provider;

import android.os.Bundle;

public class CouponOfflineUseArgumentProvider {

    private Bundle bundle;

    public CouponOfflineUseArgumentProvider(final Bundle bundle) {
        this.bundle = bundle;
    }

    public int getCouponId() {
        // Gives 0 when the key is absent, because getInt defaults to 0.
        return bundle.getInt("com.torlanix.module.base.navigator.argument.provider.CouponOfflineUseArgumentProvider.CouponId");
    }

    public static class CouponOfflineUseBuilder {

        private Bundle bundle;

        public CouponOfflineUseBuilder() {
            bundle = new Bundle();
        }

        public CouponOfflineUseBuilder setCouponId(final int couponId) {
            bundle.putInt("com.torlanix.module.base.navigator.argument.provider.CouponOfflineUseArgumentProvider.CouponId", couponId);
            return this;
        }

        public Bundle build() {
            // Hands out the live Bundle, so further setCouponId calls alter what was already
            // returned.
            return bundle;
        }
    }
}
