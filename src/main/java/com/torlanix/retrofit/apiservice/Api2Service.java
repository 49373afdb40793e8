/*
 * Declares the coupon calls that Retrofit turns into POST requests with query parameters, each
 * emitting one parsed JSON body through an RxJava Flowable. List, detail and member coupon calls
 * share the PhpCouponList model, while the use and serial-number calls share PhpCouponUseStatus.
 */
package com.torlanix.retrofit.apiservice;

import com.torlanix.data.model.php.PhpCouponList;
import com.torlanix.data.model.php.PhpCouponTakeStatus;
import com.torlanix.data.model.php.PhpCouponUseStatus;

import io.reactivex.Flowable;

import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The store coupon API, on the API2 host (ShopConfig.api2ServerHostName).
 * <p>
 * Path scheme: every method is {@code POST /api2/<Java method name>}, for example takeCoupon is
 * {@code POST /api2/takeCoupon}. Arguments travel as query parameters with the names given below
 * (a null boxed value leaves its parameter out). Responses are JSON.
 */
public interface Api2Service {

    @POST("api2/couponList")
    Flowable<PhpCouponList> couponList(@Query("shopId") int shopId);

    @POST("api2/couponDetail")
    Flowable<PhpCouponList> couponDetail(@Query("couponId") int couponId);

    @POST("api2/takeCoupon")
    Flowable<PhpCouponTakeStatus> takeCoupon(@Query("couponId") int couponId);

    /**
     * The coordinates are boxed, so a caller without a location passes null and both are left out;
     * longitude comes before latitude in the argument order.
     */
    @POST("api2/useCoupon")
    Flowable<PhpCouponUseStatus> useCoupon(
            @Query("couponId") int couponId,
            @Query("longitude") Double longitude,
            @Query("latitude") Double latitude
    );

    @POST("api2/getCouponSerialNumber")
    Flowable<PhpCouponUseStatus> getCouponSerialNumber(@Query("couponId") int couponId);

    @POST("api2/getMyCoupon")
    Flowable<PhpCouponList> getMyCoupon(@Query("memberId") int memberId);
}
