/*
 * Declares a single call, submitCode, which takes the verify type as a plain string.
 */
package com.torlanix.module.login.callback;

/**
 * Asks the server whether verifying by a phone call is open for a verify type (such as
 * "Register" or "ResetPassword").
 */
public interface StatusPresenter {

    void submitCode(String verifyType);
}
