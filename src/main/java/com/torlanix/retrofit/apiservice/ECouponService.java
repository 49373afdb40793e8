/*
 * Declares the Retrofit endpoints for e-coupon detail, listing, status, verification and claiming.
 * Retrofit generates the implementation, and each method returns an RxJava Flowable whose HTTP
 * request starts on subscription. Every argument is sent as a URL query parameter, including on
 * POST calls, so none of these requests has a body. Paths starting with "/" resolve against the
 * host root rather than the base URL's path, and their differing letter case and trailing slashes
 * are sent exactly as written.
 */
package com.torlanix.retrofit.apiservice;

import com.torlanix.data.model.apiresponse.ReturnCode;
import com.torlanix.data.model.ecoupon.ECouponIncludeDetail;
import com.torlanix.data.model.ecoupon.ECouponListResponse;
import com.torlanix.data.model.ecoupon.ECouponMemberList;
import com.torlanix.data.model.ecoupon.ECouponShopECouponList;
import com.torlanix.data.model.ecoupon.ECouponStatusList;
import com.torlanix.data.model.ecoupon.ECouponVerify;

import io.reactivex.Flowable;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ECouponService {

    @GET("/WebApi/ECoupon/GetECouponDetail/")
    Flowable<ECouponIncludeDetail> getECouponDetail(@Query("id") int id);

    /**
     * Despite being a plain lookup by shop, this is a POST, so the shop id goes in the query
     * string.
     */
    @POST("/Webapi/ECoupon/GetList")
    Flowable<ECouponListResponse> getECouponList(@Query("ShopId") int shopId);

    @GET("/Webapi/ECoupon/GetECouponListWithoutCode")
    Flowable<ECouponShopECouponList> getECouponListWithoutCode(@Query("ShopId") int shopId);

    @GET("/WebApi/ECoupon/GetMemberECouponList/")
    Flowable<ECouponMemberList> getMemberECouponList(@Query("ShopId") int shopId);

    /**
     * The response is typed as String, not a model, so callers receive the raw body and must parse
     * it themselves.
     */
    @POST("/WebApi/ECoupon/GetMemberECouponListByUsingDateTime")
    Flowable<String> getMemberECouponListByUsingDateTime(@Query("ShopId") int shopId);

    /**
     * The coupon ids travel as one preformatted string in a single parameter; Retrofit drops a
     * parameter whose value is null.
     */
    @GET("/Webapi/ECoupon/GetMemberECouponStatusList/")
    Flowable<ECouponStatusList> getMemberECouponStatusList(
            @Query("eCouponIdListString") String eCouponListIds,
            @Query("FBId") String fbId
    );

    /**
     * With no leading slash, this path resolves relative to the base URL's path, and Retrofit
     * merges the fixed source and device parameters with the three added per call.
     */
    @POST("WebAPI/ECoupon/Verify?source=AndroidApp&device=Mobile")
    Flowable<ECouponVerify> setECouponVerify(
            @Query("ShopId") int shopId,
            @Query("ECouponId") int eCouponId,
            @Query("appVer") String appVer
    );

    /**
     * Claims a coupon by its code text, whereas the next two claim by numeric coupon id; all three
     * return the generic ReturnCode.
     */
    @POST("/WebApi/ECoupon/SetMemberECouponByCode")
    Flowable<ReturnCode> setMemberECouponByCode(
            @Query("ShopId") int shopId,
            @Query("Code") String couponCode,
            @Query("GUID") String guid
    );

    @POST("/WebApi/ECoupon/SetMemberECouponByECouponId/")
    Flowable<ReturnCode> setMemberECouponByECouponId(
            @Query("ECouponId") int eCouponId,
            @Query("GUID") String guid
    );

    @POST("/WebApi/ECoupon/SetMemberFirstDownloadECouponByECouponId/")
    Flowable<ReturnCode> setMemberFirstDownloadECouponByECouponId(
            @Query("eCouponId") int eCouponId,
            @Query("GUID") String guid
    );
}
