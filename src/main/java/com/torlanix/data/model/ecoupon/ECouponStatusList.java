/*
 * Gson reply model whose list elements are ECouponMemberECouponStatusList records; the list is
 * null when absent.
 */
package com.torlanix.data.model.ecoupon;

import java.util.List;

/**
 * Response of the member e-coupon status query: one status per requested coupon id.
 */
public class ECouponStatusList {

    public List<ECouponMemberECouponStatusList> MemberECouponStatusList;
}
