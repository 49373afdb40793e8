/*
 * Provides one process-wide analytics object that passes every call unchanged to whatever tracker
 * was last given to setTracker. Callers get it through getInstance and can keep that reference
 * while the real tracker is swapped underneath.
 */
package com.torlanix.module.base.analytics;

import android.content.Context;

public class TrackerProxy implements Tracker2 {

    /**
     * Volatile so that the double-checked lock in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile TrackerProxy instance;
    /**
     * Null until setTracker runs, and every forwarding method dereferences it with no check, so
     * any tracking call before injection throws NullPointerException.
     */
    private Tracker2 delegate;

    public void setTracker(Tracker2 tracker) {
        this.delegate = tracker;
    }

    public static TrackerProxy getInstance() {
        // The outer check skips locking once the instance exists; the inner check stops two racing
        // threads from each building one.
        if (null == instance) {
            synchronized (TrackerProxy.class) {
                if (null == instance) {
                    instance = new TrackerProxy();
                }
            }
        }
        return instance;
    }

    @Override
    public void flush() {
        delegate.flush();
    }

    @Override
    public void trackScreen(String screenName) {
        delegate.trackScreen(screenName);
    }

    @Override
    public void trackEvent(String category, String action, String label) {
        delegate.trackEvent(category, action, label);
    }

    /**
     * These parameters are named category and label but are passed by position as the interface's
     * key and value.
     */
    @Override
    public void setUserProperty(String category, String label) {
        delegate.setUserProperty(category, label);
    }

    @Override
    public void trackEventWithValue(String category, String action, String label, Long value) {
        delegate.trackEventWithValue(category, action, label, value);
    }

    @Override
    public void init(Context context) {
        delegate.init(context);
    }

    @Override
    public void release(Context context) {
        delegate.release(context);
    }
}
