/*
 * Confirms a verify code through confirmFacebookVerifyCode, adding the client id and channel fixed
 * at construction and the current token read from LoginFlowHolder.
 */
package com.torlanix.module.login.api.impl;

import com.torlanix.data.model.login.LoginReturnCode;
import com.torlanix.module.login.api.ThirdPartyLoginApi;
import com.torlanix.module.login.holder.LoginFlowHolder;
import com.torlanix.retrofit.TorlaNixApiClient;

import io.reactivex.Flowable;

public class MemberLoginApi implements ThirdPartyLoginApi {

    private int clientId;
    private String channel;

    public MemberLoginApi(int clientId, String channel) {
        this.clientId = clientId;
        this.channel = channel;
    }

    @Override
    public Flowable<LoginReturnCode> loginWithThirdParty(String userId, String accessToken, String code) {
        // The token is read when the call is made, so it is null when no LoginView is set on
        // LoginFlowHolder; the second argument is not sent, and "AndroidApp" and "Mobile" are
        // fixed values.
        Flowable<LoginReturnCode> f = TorlaNixApiClient.confirmFacebookVerifyCode(
                userId,
                clientId,
                code,
                LoginFlowHolder.getInstance().getAccountId(),
                "AndroidApp",
                "Mobile",
                this.channel
        );
        return f;
    }
}
