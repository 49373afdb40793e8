package com.torlanix.module.login.core;

/**
 * Analytics hooks for the login screens; the timing getters return millisecond-style longs as the
 * implementation defines.
 */
public interface LoginAnalytics {
    void reportPage();

    void reportScreen(String id);

    void reportEvent(String categoryId, String actionId, String labelId);

    void reportEventWithValue(String categoryId, String actionId, String labelId, Long value);

    long getStartTime();

    long getElapsedTime();

    long getStepTime();

    long getTotalTime();

    /**
     * Starts the login timer that getElapsedTime measures from.
     */
    void startTimer();

    /**
     * Stops the login timer; getElapsedTime then gives 0 until the next start.
     */
    void resetTimer();
}
