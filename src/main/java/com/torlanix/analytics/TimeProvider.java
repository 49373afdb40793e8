/*
 * Supplies the current time in epoch milliseconds for hit timestamps.
 */
package com.torlanix.analytics;

public class TimeProvider {
    public Long now(){
        return System.currentTimeMillis();
    }
}
