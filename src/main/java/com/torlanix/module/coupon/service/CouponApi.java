/*
 * Wraps the static TorlaNixApiClient calls for coupon lists, member statuses, coupon binding,
 * details and verification. Each method passes its arguments to one client call and attaches the
 * shared error consumer with doOnError. That consumer reports each failure to ErrorHandler, and
 * the same Throwable still reaches the subscriber. Only verifyCoupon uses the access token given
 * to the constructor; the binding calls take their token as a parameter.
 */
package com.torlanix.module.coupon.service;

import com.torlanix.module.base.retrofit.ErrorHandler;
import com.torlanix.data.model.apiresponse.ReturnCode;
import com.torlanix.data.model.ecoupon.ECouponIncludeDetail;
import com.torlanix.data.model.ecoupon.ECouponListResponse;
import com.torlanix.data.model.ecoupon.ECouponMemberList;
import com.torlanix.data.model.ecoupon.ECouponStatusList;
import com.torlanix.data.model.ecoupon.ECouponVerify;
import com.torlanix.retrofit.TorlaNixApiClient;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;

public class CouponApi {
    /**
     * Error handling.
     */
    private final Consumer<Throwable> errorHandler = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) throws Exception {
            ErrorHandler.handleError(throwable);
        }
    };
    /**
     * Fixed for the object's lifetime, so a changed token needs a new CouponApi.
     */
    private final String accessToken;

    public CouponApi(String accessToken) {
        this.accessToken = accessToken;
    }

    public Flowable<ECouponListResponse> getCouponList(int memberId) {
        return TorlaNixApiClient
                .fetchECouponList(memberId)
                .doOnError(errorHandler);
    }

    /**
     * couponIds is a comma-separated id list such as "12,7,30", as built by
     * CouponRepository.joinCouponIds. statusType is forwarded unchanged.
     */
    public Flowable<ECouponStatusList> getMemberStatusList(String couponIds, String statusType) {
        return TorlaNixApiClient
                .fetchMemberECouponStatusList(couponIds, statusType)
                .doOnError(errorHandler);
    }

    /**
     * This token parameter is separate from the constructor's accessToken. CouponRepository reads
     * it from its AccessTokenProvider when it builds the call.
     */
    public Flowable<ReturnCode> applyCouponCode(int memberId, String couponCode, String token) {
        return TorlaNixApiClient
                .bindMemberECouponByCode(memberId, couponCode, token)
                .doOnError(errorHandler);
    }

    public Flowable<ReturnCode> collectCouponByCode(int couponId, String token) {
        return TorlaNixApiClient
                .bindMemberECouponById(couponId, token)
                .doOnError(errorHandler);
    }

    public Flowable<ReturnCode> collectFirstDownloadCoupon(int couponId, String token) {
        return TorlaNixApiClient
                .bindMemberFirstDownloadECoupon(couponId, token)
                .doOnError(errorHandler);
    }

    public Flowable<ECouponIncludeDetail> getCouponDetail(int couponId) {
        return TorlaNixApiClient
                .getECouponDetail(couponId)
                .doOnError(errorHandler);
    }

    public Flowable<ECouponMemberList> getMemberCouponList(int memberId) {
        return TorlaNixApiClient
                .fetchMemberECouponList(memberId)
                .doOnError(errorHandler);
    }

    /**
     * Unlike the binding calls, this one sends the token captured in the constructor.
     */
    public Flowable<ECouponVerify> verifyCoupon(int memberId, int couponId) {
        return TorlaNixApiClient
                .verifyECoupon(
                        memberId,
                        couponId,
                        accessToken)
                .doOnError(errorHandler);
    }
}
