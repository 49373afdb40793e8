/*
 * Declares the Retrofit contract for member login, registration, phone verification and password
 * endpoints, all sent as POST requests under the AuthV3 path. Each method puts its arguments in
 * the query string, except password values, which go in a form-encoded body through @Field. Each
 * call returns an RxJava Flowable carrying one parsed response body, and the request is only sent
 * once something subscribes. The methods are independent: the interface keeps no state and
 * enforces no order between the create, confirm, finish and login calls.
 */
package com.torlanix.retrofit.apiservice;

import com.torlanix.data.model.apiresponse.ReturnCode;
import com.torlanix.data.model.login.LoginReturnCode;
import com.torlanix.data.model.login.LoginThirdPartyReturnCode;
import com.torlanix.data.model.login.ThirdPartyAuthInfoRoot;

import io.reactivex.Flowable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Every path begins with a slash, so Retrofit resolves it against the host root of the base URL
 * and drops any path segment the base URL carries.
 */
public interface LoginApiService {

    @FormUrlEncoded
    @POST("/WebAPI/AuthV3/ChangeNineYiMemberPassword")
    Flowable<LoginReturnCode> changeTorlaNixMemberPassword(
            @Field("oldPassword") String oldPassword,
            @Field("newPassword") String newPassword,
            @Query("shopId") int shopId
    );

    /**
     * The Facebook variants identify the user by token. Source, device and appVer are passed
     * through unchanged as query values.
     */
    @POST("/WebAPI/AuthV3/ConfirmFacebookMemberPhoneDialVerify")
    Flowable<LoginReturnCode> confirmFacebookMemberPhoneDialVerify(
            @Query("cellPhone") String cellPhone,
            @Query("shopId") int shopId,
            @Query("token") String token,
            @Query("source") String source,
            @Query("device") String device,
            @Query("appVer") String appVer
    );

    /**
     * Takes the same parameters as the dial variant above, plus code.
     */
    @POST("/WebAPI/AuthV3/ConfirmFacebookMemberVerifyCode")
    Flowable<LoginReturnCode> confirmFacebookMemberVerifyCode(
            @Query("cellPhone") String cellPhone,
            @Query("shopId") int shopId,
            @Query("code") String code,
            @Query("token") String token,
            @Query("source") String source,
            @Query("device") String device,
            @Query("appVer") String appVer
    );

    /**
     * The member variants carry verifyType instead of a token. The same verifyType string is the
     * only argument of getPhoneDialVerifyStatus.
     */
    @POST("/WebAPI/AuthV3/ConfirmNineYiMemberPhoneDialVerify")
    Flowable<LoginReturnCode> confirmTorlaNixMemberPhoneDialVerify(
            @Query("cellPhone") String cellPhone,
            @Query("shopId") int shopId,
            @Query("verifyType") String verifyType
    );

    @POST("/WebAPI/AuthV3/ConfirmNineYiMemberVerifyCode")
    Flowable<LoginReturnCode> confirmTorlaNixMemberVerifyCode(
            @Query("cellPhone") String cellPhone,
            @Query("shopId") int shopId,
            @Query("code") String code,
            @Query("verifyType") String verifyType
    );

    /**
     * The third-party variants key on authSessionToken, the parameter also taken by
     * loginThirdpartyMember and createThirdpartyMemberRegisterRequest.
     */
    @POST("/WebAPI/AuthV3/ConfirmThirdpartyMemberPhoneDialVerify")
    Flowable<LoginReturnCode> confirmThirdpartyMemberPhoneDialVerify(
            @Query("cellPhone") String cellPhone,
            @Query("shopId") int shopId,
            @Query("authSessionToken") String authSessionToken,
            @Query("source") String source,
            @Query("device") String device,
            @Query("appVer") String appVer
    );

    @POST("/WebAPI/AuthV3/ConfirmThirdpartyMemberVerifyCode")
    Flowable<LoginReturnCode> confirmThirdpartyMemberVerifyCode(
            @Query("cellPhone") String cellPhone,
            @Query("shopId") int shopId,
            @Query("authSessionToken") String authSessionToken,
            @Query("code") String code,
            @Query("source") String source,
            @Query("device") String device,
            @Query("appVer") String appVer
    );

    /**
     * Takes the Facebook token together with cellPhone, where the member register request takes
     * cellPhone alone.
     */
    @POST("/WebAPI/AuthV3/CreateFacebookMemberRegisterRequest")
    Flowable<LoginReturnCode> createFacebookMemberRegisterRequest(
            @Query("token") String token,
            @Query("cellPhone") String cellPhone,
            @Query("shopId") int shopId
    );

    @POST("/WebAPI/AuthV3/CreateNineYiMemberRegisterRequest")
    Flowable<LoginReturnCode> createTorlaNixMemberRegisterRequest(
            @Query("cellPhone") String cellPhone,
            @Query("shopId") int shopId
    );

    @POST("/WebAPI/AuthV3/CreateNineYiMemberResetPasswordRequest")
    Flowable<LoginReturnCode> createTorlaNixMemberResetPasswordRequest(
            @Query("cellPhone") String cellPhone,
            @Query("shopId") int shopId
    );

    /**
     * Unlike the other register requests, this one parses the response as ReturnCode rather than
     * LoginReturnCode, so callers receive a different type.
     */
    @POST("/WebAPI/AuthV3/CreateThirdpartyMemberRegisterRequest")
    Flowable<ReturnCode> createThirdpartyMemberRegisterRequest(
            @Query("authSessionToken") String authSessionToken,
            @Query("cellPhone") String cellPhone,
            @Query("shopId") int shopId
    );

    /**
     * Only password goes in the form body; cellPhone, shopId and the client fields stay in the
     * URL.
     */
    @FormUrlEncoded
    @POST("/WebAPI/AuthV3/FinishNineYiMemberRegister")
    Flowable<LoginReturnCode> finishTorlaNixMemberRegister(
            @Query("cellPhone") String cellPhone,
            @Query("shopId") int shopId,
            @Field("password") String password,
            @Query("source") String source,
            @Query("device") String device,
            @Query("appVer") String appVer
    );

    /**
     * Has the same parameter layout as finishTorlaNixMemberRegister, so a change to one signature
     * likely needs matching in the other.
     */
    @FormUrlEncoded
    @POST("/WebAPI/AuthV3/FinishNineYiMemberResetPassword")
    Flowable<LoginReturnCode> finishTorlaNixMemberResetPassword(
            @Query("cellPhone") String cellPhone,
            @Query("shopId") int shopId,
            @Field("password") String password,
            @Query("source") String source,
            @Query("device") String device,
            @Query("appVer") String appVer
    );

    @POST("/WebAPI/AuthV3/GetFacebookMemberRegisterStatus")
    Flowable<LoginReturnCode> getFacebookMemberRegisterStatus(
            @Query("token") String token,
            @Query("shopId") int shopId
    );

    @POST("/WebAPI/AuthV3/GetNineYiMemberRegisterStatus")
    Flowable<LoginReturnCode> getTorlaNixMemberRegisterStatus(
            @Query("cellPhone") String cellPhone,
            @Query("shopId") int shopId
    );

    @POST("/WebAPI/AuthV3/GetPhoneDialVerifyStatus")
    Flowable<LoginReturnCode> getPhoneDialVerifyStatus(
            @Query("verifyType") String verifyType
    );

    /**
     * Unlike the other methods, it returns ThirdPartyAuthInfoRoot rather than a return-code model.
     */
    @POST("/WebAPI/AuthV3/GetShopThirdpartyAuthInfo")
    Flowable<ThirdPartyAuthInfoRoot> getShopThirdpartyAuthInfo(
            @Query("shopId") int shopId,
            @Query("device") String device
    );

    /**
     * Sends loginId and shopId in the query and password in the form body, and parses
     * LoginThirdPartyReturnCode.
     */
    @FormUrlEncoded
    @POST("/webapi/AuthV3/GetThirdpartyMemberRegisterStatus")
    Flowable<LoginThirdPartyReturnCode> getThirdpartyMemberRegisterStatus(
            @Query("loginId") String loginId,
            @Field("password") String password,
            @Query("shopId") int shopId
    );

    /**
     * Token-based sibling of the method above: accessToken in the query replaces loginId and
     * password, so no form body is used.
     */
    @POST("/WebAPI/AuthV3/GetThirdpartyMemberRegisterStatusWithToken")
    Flowable<LoginThirdPartyReturnCode> getThirdpartyMemberRegisterStatusWithToken(
            @Query("shopId") int shopId,
            @Query("accessToken") String accessToken
    );


    @POST("/WebAPI/AuthV3/LoginFacebookMember")
    Flowable<LoginReturnCode> loginFacebookMember(
            @Query("token") String token,
            @Query("shopId") int shopId,
            @Query("source") String source,
            @Query("device") String device,
            @Query("appVer") String appVer
    );

    /**
     * The password is the only form field; the query carries the phone, the shop and the client
     * details.
     */
    @FormUrlEncoded
    @POST("/WebAPI/AuthV3/LoginNineYiMember")
    Flowable<LoginReturnCode> loginTorlaNixMember(
            @Query("cellPhone") String cellPhone,
            @Query("shopId") int shopId,
            @Field("password") String password,
            @Query("source") String source,
            @Query("device") String device,
            @Query("appVer") String appVer
    );

    /**
     * Logs in with authSessionToken alone, without cellPhone, unlike the member login.
     */
    @POST("/WebAPI/AuthV3/LoginThirdpartyMember")
    Flowable<LoginReturnCode> loginThirdpartyMember(
            @Query("authSessionToken") String authSessionToken,
            @Query("shopId") int shopId,
            @Query("source") String source,
            @Query("device") String device,
            @Query("appVer") String appVer
    );

    /**
     * Unlike the confirm methods, it takes memberType alongside verifyType and no token.
     */
    @POST("/WebAPI/AuthV3/ResendVerifyCode")
    Flowable<LoginReturnCode> resendVerifyCode(
            @Query("cellPhone") String cellPhone,
            @Query("shopId") int shopId,
            @Query("memberType") String memberType,
            @Query("verifyType") String verifyType
    );
}
