/*
 * Holds a retry count, which is four when no count is given.
 */
package com.torlanix.data;

public class RetryConfig {
    private int retryCount;

    public RetryConfig(int count) {
        retryCount = count;
    }

    public RetryConfig() {
        retryCount = 4;
    }
}
