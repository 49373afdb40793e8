/*
 * Confirms a verify code through confirmTorlaNixVerifyCode for the client id given at
 * construction.
 */
package com.torlanix.module.login.api.impl;

import com.torlanix.data.model.login.LoginReturnCode;
import com.torlanix.module.login.api.ThirdPartyLoginApi;
import com.torlanix.retrofit.TorlaNixApiClient;

import io.reactivex.Flowable;

public class ThirdPartySignUpApi implements ThirdPartyLoginApi {

    private int clientId;

    public ThirdPartySignUpApi(int clientId) {
        this.clientId = clientId;
    }

    @Override
    public Flowable<LoginReturnCode> loginWithThirdParty(String email, String code, String accountId) {
        // The account id goes before the code here: the server call takes the email, client id,
        // account id and code in that order.
        return TorlaNixApiClient.confirmTorlaNixVerifyCode(email, clientId, accountId, code);
    }
}
