/*
 * Carries the coupon detail page's navigation arguments in a Bundle. The nested builder stores a
 * coupon id and an origin string under fully qualified keys, and the provider wraps the received
 * Bundle to read them back, so both sides must use identical key strings.
 */
package com.torlanix.module.base.navigator.argument.provider;

import android.os.Bundle;

public class CouponDetailArgumentProvider {

    private Bundle bundle;

    public CouponDetailArgumentProvider(final Bundle bundle) {
        this.bundle = bundle;
    }

    public int getCouponId() {
        // getInt falls back to 0 when the id was never put.
        return bundle.getInt("com.torlanix.module.base.navigator.argument.provider.CouponDetailArgumentProvider.CouponId");
    }

    public String getFrom() {
        // Null when no origin was put.
        return bundle.getString("com.torlanix.module.base.navigator.argument.provider.CouponDetailArgumentProvider.From");
    }

    public static class CouponDetailBuilder {

        private Bundle bundle;

        public CouponDetailBuilder() {
            bundle = new Bundle();
        }

        public CouponDetailBuilder setCouponId(final int couponId) {
            bundle.putInt("com.torlanix.module.base.navigator.argument.provider.CouponDetailArgumentProvider.CouponId", couponId);
            return this;
        }

        public CouponDetailBuilder setFrom(final String from) {
            bundle.putString("com.torlanix.module.base.navigator.argument.provider.CouponDetailArgumentProvider.From", from);
            return this;
        }

        public Bundle build() {
            // Returns the builder's own Bundle rather than a copy, so later setter calls on the
            // same builder still change it.
            return bundle;
        }
    }
}
