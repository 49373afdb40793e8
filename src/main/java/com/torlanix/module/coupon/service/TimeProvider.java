package com.torlanix.module.coupon.service;

/**
 * Gives the clock used for the first-download window, in the same unit as the coupon times.
 */
public interface TimeProvider {
    /**
     * Get current time.
     *
     * @return current time in Long
     */
    long getCurrentTime();
}
