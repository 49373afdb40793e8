/*
 * Implements LoginApi with the TorlaNix register calls and keeps no state, so one instance can
 * serve any client id.
 */
package com.torlanix.module.login.api.impl;

import com.torlanix.data.model.login.LoginReturnCode;
import com.torlanix.module.login.api.LoginApi;
import com.torlanix.retrofit.TorlaNixApiClient;

import io.reactivex.Flowable;

public class GuestLoginApi implements LoginApi {

    @Override
    public Flowable<LoginReturnCode> loginWithAccount(String email, int clientID) {
        // Passes the account straight to registerTorlaNixMember; loginWithCode likewise passes its
        // code to fetchTorlaNixRegisterStatus.
        return TorlaNixApiClient.registerTorlaNixMember(email, clientID);
    }

    @Override
    public Flowable<LoginReturnCode> loginWithCode(String code, int clientID) {
        return TorlaNixApiClient.fetchTorlaNixRegisterStatus(code, clientID);
    }
}
