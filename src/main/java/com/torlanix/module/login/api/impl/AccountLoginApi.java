/*
 * Implements LoginApi over TorlaNixApiClient: loginWithAccount sends the stored apiToken with the
 * account and client id to registerFacebookMember, while loginWithCode calls
 * fetchFacebookRegisterStatus without the token.
 */
package com.torlanix.module.login.api.impl;

import com.torlanix.data.model.login.LoginReturnCode;
import com.torlanix.module.login.api.LoginApi;
import com.torlanix.retrofit.TorlaNixApiClient;

import io.reactivex.Flowable;

public class AccountLoginApi implements LoginApi {

    /**
     * Set once by the constructor and read only by loginWithAccount.
     */
    private String apiToken;

    public AccountLoginApi(String apiToken) {
        this.apiToken = apiToken;
    }

    @Override
    public Flowable<LoginReturnCode> loginWithAccount(String account, int clientID) {

        return TorlaNixApiClient.registerFacebookMember(apiToken, account, clientID);
    }

    @Override
    public Flowable<LoginReturnCode> loginWithCode(String account, int clientID) {

        return TorlaNixApiClient.fetchFacebookRegisterStatus(account, clientID);
    }
}
