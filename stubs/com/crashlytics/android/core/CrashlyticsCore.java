package com.crashlytics.android.core;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Crashlytics' CrashlyticsCore: keeps the custom keys set on it, in order, so they
 * can be read back; nothing is sent.
 */
public class CrashlyticsCore {

    private final Map<String, String> keys = new LinkedHashMap<>();

    /**
     * Unlike Crashlytics, keys are kept, never sent with crash reports.
     */
    public synchronized void setString(String key, String value) {
        keys.put(key, value);
    }

    public synchronized void setInt(String key, int value) {
        keys.put(key, Integer.toString(value));
    }

    public synchronized Map<String, String> getKeys() {
        return new LinkedHashMap<>(keys);
    }
}
