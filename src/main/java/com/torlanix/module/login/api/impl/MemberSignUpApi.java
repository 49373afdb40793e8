/*
 * Sends confirmFacebookPhoneDialVerify with the user id, the client id and channel given at
 * construction, and the current token from LoginFlowHolder.
 */
package com.torlanix.module.login.api.impl;

import com.torlanix.data.model.login.LoginReturnCode;
import com.torlanix.module.login.api.ThirdPartyLoginApi;
import com.torlanix.module.login.holder.LoginFlowHolder;
import com.torlanix.retrofit.TorlaNixApiClient;

import io.reactivex.Flowable;

public class MemberSignUpApi implements ThirdPartyLoginApi {

    private int clientId;
    private String channel;

    public MemberSignUpApi(int clientId, String channel) {
        this.clientId = clientId;
        this.channel = channel;
    }

    @Override
    public Flowable<LoginReturnCode> loginWithThirdParty(String userId, String accessToken, String code) {
        // Only the first argument of the call is used; the token is fetched when the call is made
        // and is null while LoginFlowHolder has no LoginView.
        Flowable<LoginReturnCode> f = TorlaNixApiClient.confirmFacebookPhoneDialVerify(
                userId,
                clientId,
                LoginFlowHolder.getInstance().getAccountId(),
                "AndroidApp",
                "Mobile",
                this.channel
        );
        return f;
    }
}
