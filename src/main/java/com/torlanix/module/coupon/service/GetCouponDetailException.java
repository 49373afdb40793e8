/*
 * Carries why a coupon detail failed to load; the no-argument form means UNKNOWN, and the message
 * is the type's name.
 */
package com.torlanix.module.coupon.service;

/**
 * The coupon detail could not be loaded; EMPTY means the server has no such coupon.
 */
public class GetCouponDetailException extends Exception {

    public enum ErrorType {
        UNKNOWN,
        EMPTY
    }

    public final ErrorType type;

    public GetCouponDetailException() {
        this(ErrorType.UNKNOWN);
    }

    public GetCouponDetailException(ErrorType type) {
        super(type.name());
        this.type = type;
    }
}
