package com.torlanix.module.coupon.service;

/**
 * Supplies the token sent with coupon collect and apply-code requests.
 */
public interface AccessTokenProvider {

    /**
     * This method return's the access token.
     */
    String getToken();
}
