/*
 * Adapts the generic Tracker2 interface onto AnalyticsFacade's static methods, so each interface
 * call becomes exactly one facade call with its arguments passed through unchanged.
 */
package com.torlanix.analytics;

import android.content.Context;

import com.torlanix.module.base.analytics.Tracker2;

/**
 * The pairing of interface methods to facade methods is by position, not by name: flush clears the
 * current screen, init and release log Facebook-login and phone registrations, and setUserProperty
 * sends an unlabelled event.
 */
public class AnalyticsBridgeImpl implements Tracker2 {

    @Override
    public void flush() {
        // trackAppStart clears the screen name in Google Analytics and in the shared
        // AnalyticsSender, so it fails if AnalyticsFacade.initialize has not run.
        AnalyticsFacade.trackAppStart();
    }

    @Override
    public void trackScreen(String screen) {
        AnalyticsFacade.trackScreenName(screen);
    }

    @Override
    public void trackEvent(String category, String action, String label) {
        AnalyticsFacade.trackPageEvent(category, action, label);
    }

    @Override
    public void setUserProperty(String category, String action) {
        AnalyticsFacade.trackCustomEvent(category, action);
    }

    @Override
    public void trackEventWithValue(String category, String action, String label, Long value) {
        AnalyticsFacade.trackEventWithValue(category, action, label, value);
    }

    @Override
    public void init(Context context) {
        AnalyticsFacade.trackFbRegistration(context);
    }

    @Override
    public void release(Context context) {
        AnalyticsFacade.trackPhoneRegistration(context);
    }
}
