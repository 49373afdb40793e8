/*
 * Carries why a coupon list failed to load; the message is the type's name, such as EMPTY.
 */
package com.torlanix.module.coupon.service;

/**
 * The coupon list could not be loaded; EMPTY means there is no list to show.
 */
public class GetCouponListException extends Exception {

    public enum ErrorType {
        UNKNOWN,
        EMPTY
    }

    public final ErrorType type;

    public GetCouponListException(ErrorType type) {
        super(type.name());
        this.type = type;
    }
}
