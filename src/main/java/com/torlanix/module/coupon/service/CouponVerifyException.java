/*
 * Carries the verification failure as an enum; the exception message is that constant's name, for
 * example OVER_USE_DATE.
 */
package com.torlanix.module.coupon.service;

/**
 * The offline coupon could not be verified; errorType tells which failure the server reported.
 */
public class CouponVerifyException extends Exception {

    public enum ErrorType {
        GET_DATA_ERROR,
        OVER_USE_DATE,
        SYSTEM_ERROR,
        UNKNOWN
    }

    public final ErrorType errorType;

    public CouponVerifyException(ErrorType errorType) {
        super(errorType.name());
        this.errorType = errorType;
    }
}
