/*
 * Carries why a coupon could not be collected, as an enum type plus optional server text; that
 * text also becomes the exception message.
 */
package com.torlanix.module.coupon.service;

/**
 * A coupon could not be collected; the type tells why and errorMessage carries the server text,
 * when there is one.
 */
public class CollectCouponException extends Exception {

    public enum ErrorType {
        UNKNOWN,
        FAIL,
        FIRST_DOWNLOAD_INVALID,
        FIRST_DOWNLOAD_ALREADY_COLLECTED
    }

    public final ErrorType type;
    public final String errorMessage;

    public CollectCouponException(ErrorType type) {
        // Without server text, both the message and errorMessage are null.
        this(type, null);
    }

    public CollectCouponException(ErrorType type, String errorMessage) {
        super(errorMessage);
        this.type = type;
        this.errorMessage = errorMessage;
    }
}
