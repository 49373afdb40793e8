/*
 * Resends a verify code through resendVerifyCode for the client id set at construction.
 */
package com.torlanix.module.login.api.impl;

import com.torlanix.data.model.login.LoginReturnCode;
import com.torlanix.module.login.api.ThirdPartyLoginApi;
import com.torlanix.retrofit.TorlaNixApiClient;

import io.reactivex.Flowable;

/**
 * Resends with a fixed "TorlaNix" type; the third argument is ignored.
 */
public class StandardLoginApi implements ThirdPartyLoginApi {

    private int clientId;

    public StandardLoginApi(int clientId) {
        this.clientId = clientId;
    }

    @Override
    public Flowable<LoginReturnCode> loginWithThirdParty(String email, String code, String cookie) {
        // The first argument is sent as the email and the second as the code; the request has the
        // same shape as FacebookLoginApi's and differs only in the fixed type.
        return TorlaNixApiClient.resendVerifyCode(email, clientId, "TorlaNix", code);
    }
}
