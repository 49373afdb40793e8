package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Google Analytics' Tracker. Values set on it stay on it and go out with every later
 * hit; {@link #send(Map)} records the hit (the tracker's values, then the hit's own) in one list
 * shared by all trackers, in the order sent. Nothing leaves the device.
 */
public class Tracker {

    private static final List<Map<String, String>> sentHits = new ArrayList<>();

    private final Map<String, String> fields = new LinkedHashMap<>();
    private boolean advertisingIdCollection;

    Tracker(String trackingId) {
        fields.put("&tid", trackingId);
    }

    /** A null value removes the field. */
    public void set(String key, String value) {
        if (value == null) {
            fields.remove(key);
        } else {
            fields.put(key, value);
        }
    }

    public String get(String key) {
        return fields.get(key);
    }

    public void setScreenName(String screenName) {
        set("&cd", screenName);
    }

    public void setTitle(String title) {
        set("&dt", title);
    }

    public void setAppName(String appName) {
        set("&an", appName);
    }

    /**
     * Only the flag is kept; unlike Google Analytics, no advertising id is ever added to hits.
     */
    public void enableAdvertisingIdCollection(boolean enabled) {
        this.advertisingIdCollection = enabled;
    }

    public boolean isAdvertisingIdCollectionEnabled() {
        return advertisingIdCollection;
    }

    /**
     * Unlike Google Analytics, the hit is only kept in the shared list below, never dispatched.
     */
    public void send(Map<String, String> params) {
        Map<String, String> hit = new LinkedHashMap<>(fields);
        if (params != null) {
            hit.putAll(params);
        }
        synchronized (sentHits) {
            sentHits.add(Collections.unmodifiableMap(hit));
        }
    }

    /** Every hit sent by any tracker so far, oldest first. */
    public static List<Map<String, String>> getSentHits() {
        synchronized (sentHits) {
            return new ArrayList<>(sentHits);
        }
    }

    public static void clearSentHits() {
        synchronized (sentHits) {
            sentHits.clear();
        }
    }
}
