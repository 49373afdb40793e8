/*
 * Three credential actions, implemented by ChecksumLoginPresenter, which routes all of them into
 * one login request.
 */
package com.torlanix.module.login.callback;

public interface CredentialCallback {

    void submitChecksum(String code, String cellphone, String facebookId);

    void submitLogin(String cellphone, String facebookId);

    void resendChecksum(String cellphone, String facebookId);
}
