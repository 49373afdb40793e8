/*
 * Relays login analytics to one shared LoginAnalytics: page and screen reports, events with or
 * without a value, and a login timer. Reports are dropped and every time getter returns 0 while no
 * delegate is set. The four step getters each take one of the delegate's time values and apply
 * integer division by 1000.
 */
package com.torlanix.module.login.holder;

import com.torlanix.module.login.core.LoginAnalytics;

public class LoginTrackerHolder {
    /**
     * Volatile for the double-checked getInstance; release resets it to null.
     */
    static volatile com.torlanix.module.login.holder.LoginTrackerHolder instance = null;

    private LoginAnalytics trackingDelegate;

    public static com.torlanix.module.login.holder.LoginTrackerHolder getInstance() {
        if (instance == null) {
            synchronized (com.torlanix.module.login.holder.LoginTrackerHolder.class) {
                if (instance == null) {
                    instance = new com.torlanix.module.login.holder.LoginTrackerHolder();
                }
            }
        }
        return instance;
    }

    public void setTrackingDelegate(LoginAnalytics delegate) {
        this.trackingDelegate = delegate;
    }

    public void release() {
        trackingDelegate = null;
        instance = null;
    }

    public void trackStart() {
        if (trackingDelegate != null) {
            trackingDelegate.reportPage();
        }
    }

    public void trackEvent(String name) {
        if (trackingDelegate != null) {
            trackingDelegate.reportScreen(name);
        }
    }

    public void trackEventWithLabels(String category, String action, String label) {
        if (trackingDelegate != null) {
            trackingDelegate.reportEvent(category, action, label);
        }
    }

    /**
     * The boxed value is passed on as it is, null included.
     */
    public void trackEventWithTime(String category, String action, String label, Long value) {
        if (trackingDelegate != null) {
            trackingDelegate.reportEventWithValue(category, action, label, value);
        }
    }

    public void resetLoginTimer() {
        if (trackingDelegate != null) {
            trackingDelegate.resetTimer();
        }
    }

    public void startLoginTimer() {
        if (trackingDelegate != null) {
            trackingDelegate.startTimer();
        }
    }

    /**
     * Milliseconds since startLoginTimer; 0 without a delegate.
     */
    public long getElapsedTime() {
        if (trackingDelegate != null) return trackingDelegate.getElapsedTime();
        return 0;
    }

    public long getFirstStepSeconds() {
        // Integer division drops the remainder: a start time of 2500 gives 2, and anything under
        // 1000 gives 0.
        if (trackingDelegate != null) return trackingDelegate.getStartTime() / 1000;
        return 0;
    }

    public long getSecondStepSeconds() {
        // Reads the same value as getElapsedTime, so 61999 there is 61 here.
        if (trackingDelegate != null) return trackingDelegate.getElapsedTime() / 1000;
        return 0;
    }

    public long getThirdStepSeconds() {
        // Takes the delegate's getStepTime and truncates it the same way.
        if (trackingDelegate != null) return trackingDelegate.getStepTime() / 1000;
        return 0;
    }

    public long getFourthStepSeconds() {
        // Takes the delegate's getTotalTime and truncates it the same way.
        if (trackingDelegate != null) return trackingDelegate.getTotalTime() / 1000;
        return 0;
    }
}
