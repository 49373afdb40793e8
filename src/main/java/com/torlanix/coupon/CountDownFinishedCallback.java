/*
 * A single-method listener that a countdown calls on reaching zero, so its owner can react without
 * subclassing it.
 */
package com.torlanix.coupon;

/**
 * Told when a countdown has run down to zero.
 */
public interface CountDownFinishedCallback {

    void onFinished();
}
