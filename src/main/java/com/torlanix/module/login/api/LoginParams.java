/*
 * Exposes a token, a client id and a platform id through three getters.
 */
package com.torlanix.module.login.api;

public interface LoginParams {

    String getToken();

    int getClientId();

    int getPlatformId();
}
