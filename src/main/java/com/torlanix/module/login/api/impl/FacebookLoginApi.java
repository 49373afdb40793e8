/*
 * Turns the three-string call into a resendVerifyCode request with the fixed type "Facebook" and
 * the client id given at construction.
 */
package com.torlanix.module.login.api.impl;

import com.torlanix.data.model.login.LoginReturnCode;
import com.torlanix.module.login.api.ThirdPartyLoginApi;
import com.torlanix.retrofit.TorlaNixApiClient;

import io.reactivex.Flowable;

public class FacebookLoginApi implements ThirdPartyLoginApi {

    private int clientId;

    public FacebookLoginApi(int clientId) {
        this.clientId = clientId;
    }

    @Override
    public Flowable<LoginReturnCode> loginWithThirdParty(String userId, String accessToken, String code) {
        // The second argument goes out as the token; the third, named code here, is not sent.
        Flowable<LoginReturnCode> f = TorlaNixApiClient.resendVerifyCode(
                userId, clientId,
                "Facebook", accessToken
        );
        return f;
    }
}
