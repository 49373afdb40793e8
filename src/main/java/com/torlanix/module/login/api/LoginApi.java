/*
 * Declares the two login calls, one by account and one by code, each returning the server's
 * LoginReturnCode as a Flowable.
 */
package com.torlanix.module.login.api;

import com.torlanix.data.model.login.LoginReturnCode;

import io.reactivex.Flowable;

public interface LoginApi {

    Flowable<LoginReturnCode> loginWithAccount(String account, int clientID);

    Flowable<LoginReturnCode> loginWithCode(String account, int clientID);
}
