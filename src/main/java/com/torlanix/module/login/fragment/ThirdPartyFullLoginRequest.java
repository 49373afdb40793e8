/*
 * Implements ThirdPartyLoginApi by confirming a third-party verify code, using the auth type,
 * account and password fixed at construction.
 */
package com.torlanix.module.login.fragment;

import com.torlanix.data.model.login.LoginReturnCode;
import com.torlanix.module.login.api.ThirdPartyLoginApi;
import com.torlanix.retrofit.TorlaNixApiClient;

import io.reactivex.Flowable;

public class ThirdPartyFullLoginRequest implements ThirdPartyLoginApi {

    private int authType;
    private String password;
    private String account;


    /**
     * The password comes before the account here, the reverse of ThirdPartyLoginRequest's
     * constructor.
     */
    public ThirdPartyFullLoginRequest(int authType, String password, String account) {
        this.authType = authType;
        this.password = password;
        this.account = account;
    }

    @Override
    public Flowable<LoginReturnCode> loginWithThirdParty(String token, String verify, String thirdToken) {
        // verify is not passed. thirdToken, the fixed strings "AndroidApp" and "Mobile", and the
        // stored password complete the call.
        return TorlaNixApiClient.confirmThirdpartyVerifyCode(token,authType, account, thirdToken,
                "AndroidApp",
                "Mobile",
                password);
    }
}
