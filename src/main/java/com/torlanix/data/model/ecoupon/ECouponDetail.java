/*
 * Offer-side coupon record that Gson fills straight into public fields named as the keys. Unlike
 * the held ECouponCouponDetail, it is not Parcelable and has no Parcel form to keep in step.
 */
package com.torlanix.data.model.ecoupon;

import com.torlanix.data.model.gson.TorlanixDate;

/**
 * An e-coupon as a shop offers it: collect and use periods, face value, limits, wording and
 * counts. Public fields named as the JSON keys.
 */
public class ECouponDetail {

    public int Id;
    public int ShopId;
    public String ShopName;
    public String Code;
    public String Name;
    public String Description;
    public String EcouponWording;
    public String ImgUrl;
    public String TypeDef;
    public double DiscountPrice;
    public double ECouponMaxDiscountLimit;
    public double ECouponUsingMinPrice;
    public boolean HasECouponUsingMinPrice;
    /**
     * The counts are ints, so a missing key reads as 0, not as unknown.
     */
    public int TotalQty;
    public int QtyLimit;
    public int TotalGiftLimit;
    public int CouponTotalCount;
    public boolean IsSingleCode;
    public boolean IsOnline;
    public boolean IsOffline;
    public String TakeEndTimeWarningText;
    /** Collect period. */
    public TorlanixDate StartDateTime;
    public TorlanixDate EndDateTime;
    /** Use period. */
    public TorlanixDate UsingStartDateTime;
    public TorlanixDate UsingEndDateTime;
}
