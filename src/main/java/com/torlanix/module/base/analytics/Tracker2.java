/*
 * Declares the analytics contract: init, flush and release frame the screen, event and
 * user-property tracking calls, which all take plain strings.
 */
package com.torlanix.module.base.analytics;

import android.content.Context;

public interface Tracker2 {

    void flush();

    void init(Context context);

    void trackScreen(String fullScreenName);

    void setUserProperty(String key, String value);

    void trackEvent(String category, String action, String label);

    void trackEventWithValue(String category, String action, String label, Long value);

    void release(Context context);
}
