package com.appsflyer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the AppsFlyer SDK's AppsFlyerLib (the library is not served for this build). It
 * keeps the key it was started with, its settings, the events it is given and the activities that
 * reported their opening link, in order, so the app's tracking can be read back; nothing is sent.
 */
public class AppsFlyerLib {

    /** One tracked event: its name and a copy of its values. */
    public static final class Event {
        public final String name;
        public final Map<String, Object> values;

        Event(String name, Map<String, Object> values) {
            this.name = name;
            this.values = values;
        }
    }

    private static final AppsFlyerLib instance = new AppsFlyerLib();

    private final List<Event> events = new ArrayList<>();
    private final List<String> deepLinks = new ArrayList<>();
    private String devKey;
    private String currencyCode;
    private String gcmProjectNumber;

    private AppsFlyerLib() {
    }

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    /**
     * Unlike the AppsFlyer SDK, starting here only stores the key; no install or launch is
     * reported.
     */
    public synchronized void startTracking(Application application, String key) {
        this.devKey = key;
    }

    /**
     * Events stay in memory in this stub, unlike AppsFlyer, which sends them to its servers.
     */
    public synchronized void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        events.add(new Event(eventName, eventValues == null
                ? new HashMap<String, Object>() : new HashMap<>(eventValues)));
    }

    /** Records the activity and the link (intent data) it was opened with, if any. */
    public synchronized void sendDeepLinkData(Activity activity) {
        Uri data = activity.getIntent() != null ? activity.getIntent().getData() : null;
        deepLinks.add(activity.getClass().getName() + (data != null ? " " + data : ""));
    }

    public synchronized void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public synchronized void setGCMProjectNumber(String projectNumber) {
        this.gcmProjectNumber = projectNumber;
    }

    public synchronized List<Event> getTrackedEvents() {
        return new ArrayList<>(events);
    }

    public synchronized List<String> getDeepLinkReports() {
        return new ArrayList<>(deepLinks);
    }

    public synchronized String getDevKey() {
        return devKey;
    }

    public synchronized String getCurrencyCode() {
        return currencyCode;
    }

    public synchronized String getGCMProjectNumber() {
        return gcmProjectNumber;
    }
}
