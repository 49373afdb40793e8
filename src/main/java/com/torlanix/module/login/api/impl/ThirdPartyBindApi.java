/*
 * Confirms a phone dial code through confirmTorlaNixPhoneDialVerify for the client id fixed at
 * construction.
 */
package com.torlanix.module.login.api.impl;

import com.torlanix.data.model.login.LoginReturnCode;
import com.torlanix.module.login.api.ThirdPartyLoginApi;
import com.torlanix.retrofit.TorlaNixApiClient;

import io.reactivex.Flowable;

public class ThirdPartyBindApi implements ThirdPartyLoginApi {

    private int clientId;

    public ThirdPartyBindApi(int clientId) {
        this.clientId = clientId;
    }

    @Override
    public Flowable<LoginReturnCode> loginWithThirdParty(String userId, String code, String accountId) {
        // Sends only the user id and the code; the third argument, accountId, is not used.
        return TorlaNixApiClient.confirmTorlaNixPhoneDialVerify(userId, clientId, code);
    }
}
