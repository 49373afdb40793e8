/*
 * Carries descriptive coupon figures such as amount, unit, validity times, counts, rate and
 * minimum amount. The nested CouponInfoBuilder collects them, and build copies them once into a
 * CouponInfo. Instances expose getters and no setters, so values are fixed once built.
 */
package com.torlanix.module.coupon.model;

import com.torlanix.data.model.gson.TorlanixDate;

/**
 * Extra information about a coupon.
 *
 */

public class CouponInfo {
    private String name;
    private double amount;
    private String unit;
    private TorlanixDate startTime;
    private TorlanixDate endTime;
    private int count;
    private int maxCount;
    private int limit;
    private double rate;
    private double minAmount;
    private boolean firstUse;
    private boolean available;
    private boolean timeLimited;
    private boolean enabled;

    /**
     * Copies each builder field; the builder may be changed and built again without affecting this
     * instance, while TorlanixDate values are shared by reference.
     */
    private CouponInfo(CouponInfoBuilder builder) {
        this.name = builder.name;
        this.amount = builder.amount;
        this.unit = builder.unit;
        this.startTime = builder.startTime;
        this.endTime = builder.endTime;
        this.count = builder.count;
        this.maxCount = builder.maxCount;
        this.limit = builder.limit;
        this.rate = builder.rate;
        this.minAmount = builder.minAmount;
        this.firstUse = builder.firstUse;
        this.available = builder.available;
        this.timeLimited = builder.timeLimited;
        this.enabled = builder.enabled;
    }

    /**
     * Chainable builder: each setter stores one value and returns this. Unset fields keep Java
     * defaults, so a bare build yields zero amounts and counts, false flags, and null name, unit
     * and times.
     */
    public static final class CouponInfoBuilder {
        private String name;
        private double amount;
        private String unit;
        private TorlanixDate startTime;
        private TorlanixDate endTime;
        private int count;
        private int maxCount;
        private int limit;
        private double rate;
        private double minAmount;
        private boolean firstUse;
        private boolean available;
        private boolean timeLimited;
        private boolean enabled;

        /**
         * Explicit public no-argument constructor; the builder needs no initial values.
         */
        public CouponInfoBuilder() {
        }

        public CouponInfoBuilder setName(String name) {
            this.name = name;
            return this;
        }

        public CouponInfoBuilder setAmount(double amount) {
            this.amount = amount;
            return this;
        }

        public CouponInfoBuilder setUnit(String unit) {
            this.unit = unit;
            return this;
        }

        public CouponInfoBuilder setStartTime(TorlanixDate startTime) {
            this.startTime = startTime;
            return this;
        }

        public CouponInfoBuilder setEndTime(TorlanixDate endTime) {
            this.endTime = endTime;
            return this;
        }

        public CouponInfoBuilder setCount(int count) {
            this.count = count;
            return this;
        }

        public CouponInfoBuilder setMaxCount(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }

        /**
         * Limit, count and maxCount are independent ints; the builder does not check that count
         * stays within limit or maxCount.
         */
        public CouponInfoBuilder setLimit(int limit) {
            this.limit = limit;
            return this;
        }

        public CouponInfoBuilder setRate(double rate) {
            this.rate = rate;
            return this;
        }

        /**
         * Stored as given with no range check, so a zero or negative minimum passes through.
         */
        public CouponInfoBuilder setMinAmount(double minAmount) {
            this.minAmount = minAmount;
            return this;
        }

        public CouponInfoBuilder setFirstUse(boolean firstUse) {
            this.firstUse = firstUse;
            return this;
        }

        public CouponInfoBuilder setAvailable(boolean available) {
            this.available = available;
            return this;
        }

        public CouponInfoBuilder setTimeLimited(boolean timeLimited) {
            this.timeLimited = timeLimited;
            return this;
        }

        public CouponInfoBuilder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        /**
         * Performs no validation, so an endTime earlier than startTime is accepted.
         */
        public CouponInfo build() {
            return new CouponInfo(this);
        }
    }

    public double getAmount() {
        return amount;
    }

    /**
     * Null when setStartTime was never called.
     */
    public TorlanixDate getStartTime() {
        return startTime;
    }

    public int getCount() {
        return count;
    }

    public int getLimit() {
        return limit;
    }

    public double getRate() {
        return rate;
    }

    public double getMinAmount() {
        return minAmount;
    }

    /**
     * firstUse and available are plain flags taken from the builder, with no derived logic.
     */
    public boolean isFirstUse() {
        return firstUse;
    }

    public boolean isAvailable() {
        return available;
    }

    /**
     * Returns the stored flag only; it is not derived from startTime or endTime.
     */
    public boolean isTimeLimited() {
        return timeLimited;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
