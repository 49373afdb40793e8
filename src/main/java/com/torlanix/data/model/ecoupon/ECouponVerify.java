/*
 * Gson reply model with a nested VerifyData payload that holds ids, codes and a VipMemberBarCode.
 */
package com.torlanix.data.model.ecoupon;

/**
 * Response of the offline e-coupon verification: ReturnCode and the codes to show at the
 * counter in Data.
 */
public class ECouponVerify {

    public String ReturnCode;
    /**
     * Null when the reply carries no Data key, so it must be checked before reading codes.
     */
    public VerifyData Data;

    /**
     * The coupon, the member barcode and the optional custom verification codes.
     */
    public static class VerifyData {
        public int ECouponId;
        public int ECouponSlaveId;
        public String ECouponCode;
        /**
         * A BarCodeTypeDef is also carried inside VipMemberBarCode; Gson fills the two separately.
         */
        public String BarCodeTypeDef;
        public VipMemberBarCode VipMemberBarCode;
        public boolean IsUsingCustomVerificationCode;
        public String ECouponCustomVerificationCode1;
        public String ECouponCustomVerificationCode2;
        public String ECouponCustomVerificationCode3;
    }
}
