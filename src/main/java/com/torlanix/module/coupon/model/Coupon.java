/*
 * Coupon value built through the nested CouponBuilder. Callers set any subset of fields by
 * chaining setters, and build copies every builder field into a new Coupon through the private
 * constructor. Coupon has getters and no setters, so a built instance's fields cannot be
 * reassigned. The category checks isGift, isReferral, isPromotion and isSpecial read no stored
 * flags; each delegates to a static test on CouponRepository. CouponState lists the states a
 * coupon can carry, and a state is assigned only through the builder.
 */
package com.torlanix.module.coupon.model;

import com.torlanix.data.model.gson.TorlanixDate;
import com.torlanix.module.coupon.service.CouponRepository;

/**
 * Coupon Object
 *
 */

public class Coupon {
    /**
     * Coupon built with no setter called: all String, TorlanixDate and state fields are null,
     * numbers are 0 and flags are false. Its state is null rather than UNKNOWN, so callers
     * comparing getState must handle null.
     */
    public static final Coupon EMPTY = new CouponBuilder().build();

    private String couponId;
    private String title;
    private String code;
    private int type;
    private double discount;
    private String category;
    private TorlanixDate startDate;
    private TorlanixDate endDate;
    private TorlanixDate useStartDate;
    private TorlanixDate useEndDate;
    private int limit;
    private int count;
    private String imageUrl;
    private String description;
    private String link;
    private int level;
    private String detail;
    private boolean gift;
    private int rank;
    private String name;
    private double amount;
    private boolean enabled;
    private long time;
    private String extra;
    private CouponState state;

    private boolean free;
    private double rate;

    private boolean collected;
    private boolean used;
    private boolean expired;
    private boolean shared;
    private boolean giftable;
    private boolean promoted;

    /**
     * Private, so a Coupon can only come from CouponBuilder.build. It copies each builder field
     * once, so later builder changes do not alter this Coupon, though the TorlanixDate objects are
     * shared by reference.
     */
    private Coupon(CouponBuilder builder) {
        this.couponId = builder.couponId;
        this.title = builder.title;
        this.code = builder.code;
        this.type = builder.type;
        this.discount = builder.discount;
        this.category = builder.category;
        this.startDate = builder.startDate;
        this.endDate = builder.endDate;
        this.useStartDate = builder.useStartDate;
        this.useEndDate = builder.useEndDate;
        this.limit = builder.limit;
        this.count = builder.count;
        this.imageUrl = builder.imageUrl;
        this.description = builder.description;
        this.link = builder.link;
        this.level = builder.level;
        this.detail = builder.detail;
        this.gift = builder.gift;
        this.rank = builder.rank;
        this.name = builder.name;
        this.amount = builder.amount;
        this.time = builder.time;
        this.enabled = builder.enabled;
        this.extra = builder.extra;
        this.state = builder.state;

        this.rate = builder.rate;
        this.free = builder.free;
        this.collected = builder.collected;
        this.used = builder.used;
        this.expired = builder.expired;
        this.shared = builder.shared;
        this.giftable = builder.giftable;
        this.promoted = builder.promoted;
    }

    /**
     * Mutable builder whose setters assign one field and return this, so calls chain; any field
     * left unset keeps its Java default. The same builder can be built repeatedly, and each build
     * produces a separate Coupon holding the builder's values at that moment.
     */
    public static final class CouponBuilder {
        private String couponId;
        private String title;
        private String code;
        private int type;
        private double discount;
        private String category;
        private TorlanixDate startDate;
        private TorlanixDate endDate;
        private TorlanixDate useStartDate;
        private TorlanixDate useEndDate;
        private int limit;
        private int count;
        private String imageUrl;
        private String description;
        private String link;
        private int level;
        private String detail;
        private boolean gift;
        private int rank;
        private String name;
        private double amount;
        private long time;
        private boolean enabled;
        private String extra;
        private CouponState state;

        private boolean free;
        private double rate;

        private boolean collected;
        private boolean used;
        private boolean expired;
        private boolean shared;
        private boolean giftable;
        private boolean promoted;

        public CouponBuilder setCouponId(String couponId) {
            this.couponId = couponId;
            return this;
        }

        public CouponBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public CouponBuilder setCode(String code) {
            this.code = code;
            return this;
        }

        public CouponBuilder setType(int type) {
            this.type = type;
            return this;
        }

        public CouponBuilder setDiscount(double discount) {
            this.discount = discount;
            return this;
        }

        public CouponBuilder setCategory(String category) {
            this.category = category;
            return this;
        }

        public CouponBuilder setStartDate(TorlanixDate startDate) {
            this.startDate = startDate;
            return this;
        }

        public CouponBuilder setEndDate(TorlanixDate endDate) {
            this.endDate = endDate;
            return this;
        }

        public CouponBuilder setUseStartDate(TorlanixDate useStartDate) {
            this.useStartDate = useStartDate;
            return this;
        }

        public CouponBuilder setUseEndDate(TorlanixDate useEndDate) {
            this.useEndDate = useEndDate;
            return this;
        }

        public CouponBuilder setLimit(int limit) {
            this.limit = limit;
            return this;
        }

        public CouponBuilder setCount(int count) {
            this.count = count;
            return this;
        }

        public CouponBuilder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public CouponBuilder setDescription(String description) {
            this.description = description;
            return this;
        }

        public CouponBuilder setLink(String link) {
            this.link = link;
            return this;
        }

        public CouponBuilder setLevel(int level) {
            this.level = level;
            return this;
        }

        public CouponBuilder setDetail(String detail) {
            this.detail = detail;
            return this;
        }

        public CouponBuilder setGift(boolean gift) {
            this.gift = gift;
            return this;
        }

        public CouponBuilder setRank(int rank) {
            this.rank = rank;
            return this;
        }

        public CouponBuilder setName(String name) {
            this.name = name;
            return this;
        }

        public CouponBuilder setAmount(double amount) {
            this.amount = amount;
            return this;
        }

        /**
         * Sets rate only; setDiscount and setAmount write separate fields, and nothing here
         * relates the three values.
         */
        public CouponBuilder setRate(double rate) {
            this.rate = rate;
            return this;
        }

        public CouponBuilder setTime(long time) {
            this.time = time;
            return this;
        }

        public CouponBuilder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public CouponBuilder setFree(boolean free) {
            this.free = free;
            return this;
        }

        public CouponBuilder setCollected(boolean collected) {
            this.collected = collected;
            return this;
        }

        public CouponBuilder setUsed(boolean used) {
            this.used = used;
            return this;
        }

        public CouponBuilder setExpired(boolean expired) {
            this.expired = expired;
            return this;
        }

        public CouponBuilder setShared(boolean shared) {
            this.shared = shared;
            return this;
        }

        public CouponBuilder setGiftable(boolean giftable) {
            this.giftable = giftable;
            return this;
        }

        public CouponBuilder setPromoted(boolean promoted) {
            this.promoted = promoted;
            return this;
        }

        public CouponBuilder setExtra(String extra) {
            this.extra = extra;
            return this;
        }

        /**
         * The only place a state is assigned. Nothing in this class derives it from the dates, the
         * count or the flags, so callers must set it to match them.
         */
        public CouponBuilder setState(CouponState state) {
            this.state = state;
            return this;
        }

        /**
         * Each call returns a new Coupon, and no field is validated, so an end date before the
         * start date or a negative count passes through unchanged.
         */
        public Coupon build() {
            return new Coupon(this);
        }
    }

    /**
     * The declaration order defines the ordinal() values, so inserting or reordering constants
     * changes them.
     */
    public enum CouponState {
        USED,
        COLLECTED,
        AVAILABLE,
        FIRST_DOWNLOAD_NOT_QUALIFIED,
        FIRST_DOWNLOAD_COLLECTED,
        NO_MORE_COUPONS,
        BEFORE_USE_TIME,
        AFTER_USE_TIME,
        BEFORE_COLLECT_TIME,
        AFTER_COLLECT_TIME,
        UNKNOWN
    }

    public String getCouponId() {
        return couponId;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Discount, rate and amount are returned as the raw doubles given to the builder, with no
     * rounding.
     */
    public double getDiscount() {
        return discount;
    }

    public TorlanixDate getStartDate() {
        return startDate;
    }

    public TorlanixDate getEndDate() {
        return endDate;
    }

    public TorlanixDate getUseStartDate() {
        return useStartDate;
    }

    public TorlanixDate getUseEndDate() {
        return useEndDate;
    }

    public int getCount() {
        return count;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getDetail() {
        return detail;
    }

    public double getAmount() {
        return amount;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getExtra() {
        return extra;
    }

    public double getRate() {
        return rate;
    }

    public boolean isFree() {
        return free;
    }

    /**
     * Returns null for EMPTY and for any coupon built without setState.
     */
    public CouponState getState() {
        return state;
    }

    /**
     * Computed from category by CouponRepository.isFirstDownloadType, not from the gift field that
     * setGift writes; a null category is passed through as is.
     */
    public boolean isGift() {
        return CouponRepository.isFirstDownloadType(category);
    }

    /**
     * Uses CouponRepository.isDateBasedType on category; like the other category checks, it reads
     * no stored field except category, so category alone decides the result.
     */
    public boolean isReferral() {
        return CouponRepository.isDateBasedType(category);
    }

    /**
     * Delegates to CouponRepository.isCodeType on category.
     */
    public boolean isPromotion() {
        return CouponRepository.isCodeType(category);
    }

    /**
     * Delegates to CouponRepository.isNormalType on category; the four checks call different
     * tests, and nothing here makes them mutually exclusive.
     */
    public boolean isSpecial() {
        return CouponRepository.isNormalType(category);
    }

    /**
     * Returns the flag stored by setCollected, independent of state, so a coupon can report
     * isCollected as true while getState is AVAILABLE if the builder was given both.
     */
    public boolean isCollected() {
        return collected;
    }

    /**
     * The same holds for used: the flag and a USED state are set separately and are not kept in
     * step.
     */
    public boolean isUsed() {
        return used;
    }
}
