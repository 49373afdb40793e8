/*
 * One element of ECouponStatusList. ECouponId is a long here, while the other coupon models
 * declare that key as int.
 */
package com.torlanix.data.model.ecoupon;

/**
 * A member's status for one e-coupon: whether the member holds a usable one, whether it was used,
 * and the code of the held coupon.
 */
public class ECouponMemberECouponStatusList {

    public long ECouponId;
    public boolean HasNormalCoupon;
    public boolean IsUsing;
    public String CouponCode;
}
