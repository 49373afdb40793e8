/*
 * Implements ThirdPartyLoginApi by asking the API client to resend a verify code, using the auth
 * type fixed at construction.
 */
package com.torlanix.module.login.fragment;

import com.torlanix.data.model.login.LoginReturnCode;
import com.torlanix.module.login.api.ThirdPartyLoginApi;
import com.torlanix.retrofit.TorlaNixApiClient;

import io.reactivex.Flowable;

public class ThirdPartyAuthLoginRequest implements ThirdPartyLoginApi {

    private int authType;

    public ThirdPartyAuthLoginRequest(int authType) {
        this.authType = authType;
    }

    @Override
    public Flowable<LoginReturnCode> loginWithThirdParty(String token, String verify, String thirdToken) {
        // thirdToken is not used. The literal "ThirdpartyAuth" and verify go with token and the
        // stored auth type.
        return TorlaNixApiClient.resendVerifyCode(token, authType, "ThirdpartyAuth",
                verify);
    }
}
