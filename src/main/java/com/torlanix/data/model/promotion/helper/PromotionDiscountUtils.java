/*
 * Stateless static checks that compare a given now with a start or end time, all in epoch
 * milliseconds.
 */
package com.torlanix.data.model.promotion.helper;

/**
 * Time checks for promotion lists, all in epoch milliseconds against a given "now".
 */
public class PromotionDiscountUtils {

    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms.
     */
    private static final long ONE_DAY_MILLIS = 24L * 60 * 60 * 1000;

    /**
     * True once the promotion has started (now at or after its start).
     */
    public static boolean isPromoteStart(long now, long startTime) {
        return now >= startTime;
    }

    /**
     * True once the promotion has ended (now after its end).
     */
    public static boolean isPromoteEnd(long now, long endTime) {
        return now > endTime;
    }

    /**
     * True when the promotion started less than 24 hours before now.
     */
    public static boolean isStartTimeLessThan24hours(long now, long startTime) {
        long elapsed = now - startTime;
        // The start itself counts as inside the window: now equal to start gives elapsed 0, which
        // is true; exactly 24 hours later gives 86,400,000, which is false; a future start gives a
        // negative value, which is false.
        return elapsed >= 0 && elapsed < ONE_DAY_MILLIS;
    }

    /**
     * True when the promotion ends less than 24 hours after now.
     */
    public static boolean isEndTimeLessThan24hours(long now, long endTime) {
        long remaining = endTime - now;
        // An end already past gives a negative remaining, which is false.
        return remaining >= 0 && remaining < ONE_DAY_MILLIS;
    }
}
