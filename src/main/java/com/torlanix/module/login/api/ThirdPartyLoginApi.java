/*
 * Declares one call that takes three strings and returns a LoginReturnCode Flowable; each
 * implementation gives the strings its own meaning.
 */
package com.torlanix.module.login.api;

import com.torlanix.data.model.login.LoginReturnCode;

import io.reactivex.Flowable;

public interface ThirdPartyLoginApi {

    Flowable<LoginReturnCode> loginWithThirdParty(String userId, String accountId, String cookie);
}
