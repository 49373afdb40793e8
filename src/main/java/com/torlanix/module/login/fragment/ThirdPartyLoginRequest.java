/*
 * Implements ThirdPartyLoginApi by confirming a third-party phone-dial verification with the auth
 * type, account and password fixed at construction.
 */
package com.torlanix.module.login.fragment;

import com.torlanix.data.model.login.LoginReturnCode;
import com.torlanix.module.login.api.ThirdPartyLoginApi;
import com.torlanix.retrofit.TorlaNixApiClient;

import io.reactivex.Flowable;

public class ThirdPartyLoginRequest implements ThirdPartyLoginApi {

    private int authType;
    private String password;
    String account;

    /**
     * The account comes before the password here, the reverse of ThirdPartyFullLoginRequest's
     * constructor.
     */
    public ThirdPartyLoginRequest(int authType, String account, String password) {
        this.authType = authType;
        this.account = account;
        this.password = password;
    }

    @Override
    public Flowable<LoginReturnCode> loginWithThirdParty(String token, String verify, String thirdToken) {
        // Neither verify nor thirdToken is used. The password goes before the fixed strings and
        // the account goes after them.
        return TorlaNixApiClient.confirmThirdpartyPhoneDialVerify(token,authType, password,
                "AndroidApp",
                "Mobile",
                account);
    }
}
