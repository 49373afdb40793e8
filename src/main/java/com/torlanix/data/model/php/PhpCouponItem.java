/*
 * Plain holder for one entry of the coupon feed, filled by field name from JSON. It has no logic.
 * Callers reach the coupon's rules and take/use flags through the nested Coupon object, its
 * picture and title through Content, and the shop name through Shop.
 */
package com.torlanix.data.model.php;

/**
 * One coupon of the (older) coupon feed: the coupon's own rules and the member's state in
 * "coupon", its picture and title in "content", and the issuing shop in "shop". Public fields
 * named as the JSON keys.
 */
public class PhpCouponItem {

    public int id;
    /** Collect period, as date-time text. */
    public String start_date;
    /**
     * Ends the collect period that start_date opens; it is kept as text and never parsed here.
     */
    public String end_date;
    public Coupon coupon;
    public Content content;
    public Shop shop;

    /**
     * Returns the nested coupon as stored; nothing here initialises it, so it stays null until it
     * is set.
     */
    public Coupon getCoupon() {
        return coupon;
    }

    /**
     * The coupon's rules and the member's take/use state.
     */
    public static class Coupon {
        public int id;
        public int user_coupon_id;
        public String name;
        public String description;
        public String remark;
        public String store;
        /** Kind of coupon, e.g. "AppFirstDownload"; compared ignoring case. */
        public String kind;
        public String type;
        public int type_id;
        public String serial_number_origin_type;
        public int count_limit;
        public int usage_limit;
        public boolean isEnabled;
        /** Use period, as date-time text. */
        public String use_start_date;
        public String use_end_date;
        public boolean user_take_status;
        public boolean user_usage_status;
    }

    /**
     * The coupon's content page: id, title and picture URL (uuid).
     */
    public static class Content {
        public int id;
        public String title;
        public String uuid;
    }

    /**
     * The issuing shop.
     */
    public static class Shop {
        public String title;
    }
}
