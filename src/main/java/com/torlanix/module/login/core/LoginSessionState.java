/*
 * Declares session operations: clearing the cache, logging out, showing progress, and queries
 * about the token and the kind of account.
 */
package com.torlanix.module.login.core;

public interface LoginSessionState {

    void clearCache();

    void logout();

    void showProgress();

    void hideProgress();

    String getToken();

    boolean isLoggedIn();

    boolean isThirdParty();

    boolean hasPassword();
}
