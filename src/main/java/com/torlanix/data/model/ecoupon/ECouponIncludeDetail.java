/*
 * Gson reply wrapper holding a return code and one ECouponDetail.
 */
package com.torlanix.data.model.ecoupon;

import com.google.gson.annotations.SerializedName;

/**
 * Response of the e-coupon detail: ReturnCode and the coupon under "ECouponDetail".
 */
public class ECouponIncludeDetail {

    public String ReturnCode;
    /**
     * The annotation binds the JSON key, so the field name can change without affecting parsing.
     */
    @SerializedName("ECouponDetail")
    public ECouponDetail ECouponDetail_2;
}
