/*
 * Summary record of an offered coupon that Gson fills through public fields. Compared with
 * ECouponDetail, it has HasRemainedECoupon, IsAppDrawOut and IsWebDrawOut and lacks the quantity,
 * limit and wording fields.
 */
package com.torlanix.data.model.ecoupon;

import com.torlanix.data.model.gson.TorlanixDate;

/**
 * One entry of the shop's e-coupon list ("Data" of ECouponListResponse). Public fields named as
 * the JSON keys.
 */
public class ECouponListItem {

    public int ECouponId;
    public int ShopId;
    public String Name;
    public String ECouponTypeDef;
    public double DiscountPrice;
    public double ECouponUsingMinPrice;
    public boolean HasECouponUsingMinPrice;
    public boolean HasRemainedECoupon;
    public boolean IsAppDrawOut;
    public boolean IsWebDrawOut;
    public boolean IsOnline;
    public boolean IsOffline;
    /** Collect period. */
    public TorlanixDate StartDateTime;
    public TorlanixDate EndDateTime;
    /** Use period. */
    public TorlanixDate UsingStartDateTime;
    public TorlanixDate UsingEndDateTime;
}
