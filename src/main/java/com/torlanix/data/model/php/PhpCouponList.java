/*
 * Wrapper whose one list field holds the feed's PhpCouponItem entries.
 */
package com.torlanix.data.model.php;

import java.util.ArrayList;

/**
 * Response of the coupon feed: the coupons in "feed".
 */
public class PhpCouponList {

    public ArrayList<PhpCouponItem> feed;
}
