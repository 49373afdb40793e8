/*
 * Logs events, screen views and user properties to Firebase Analytics, using the instance for the
 * application context. Each log method fills a Bundle with string values under fixed keys.
 * setUserProperties derives login-related properties from the stored member code and the session's
 * ready state, in the same way GoogleAnalyticsTracker sets its user dimensions.
 */
package com.torlanix.analytics;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.torlanix.AppPreferences;
import com.torlanix.TorlaNixApp;
import com.torlanix.session.UserSessionManager;

public class FirebaseLogger {

    /**
     * A null screen name logs nothing.
     */
    public static void logScreenView(String screenName) {
        if (screenName != null) {
            Bundle bundle = new Bundle();
            bundle.putString(LOGGER_KEY_SCREENNAME, screenName);
            FirebaseAnalytics.getInstance(TorlaNixApp.getAppContext()).logEvent("screenView", bundle);
        }
    }

    private static final String LOGGER_KEY_EVENT = "event";

    // Event keys (Type, Action, Label)
    private static final String LOGGER_KEY_TYPE = "category";
    private static final String LOGGER_KEY_ACTION = "action";
    private static final String LOGGER_KEY_LABEL = "label";

    // Screen view keys (Title, ScreenName)
    private static final String LOGGER_KEY_TITLESECTION = "title";
    private static final String LOGGER_KEY_SCREENNAME = "screenName";

    public static void logEvent(String type, String action, String label) {
        Bundle params = new Bundle();
        params.putString(LOGGER_KEY_TYPE, type);
        params.putString(LOGGER_KEY_ACTION, action);
        params.putString(LOGGER_KEY_LABEL, label);

        FirebaseAnalytics.getInstance(TorlaNixApp.getAppContext()).logEvent(LOGGER_KEY_EVENT, params);
    }

    public static void setUserProperties() {
        FirebaseAnalytics firebase = FirebaseAnalytics.getInstance(TorlaNixApp.getAppContext());
        AppPreferences app = new AppPreferences();

        // "1" when the session reports ready, otherwise "0".
        String isReady = (UserSessionManager.getInstance(TorlaNixApp.getAppContext()).isReady() ? "1" : "0");
        String idType;
        String mixCode;
        String uid = app.getMemberCode();
        // Example: member code "M7" with a ready session gives mixCode "M7//MID//1". An empty code
        // gives "//GUID//1" and leaves "uid" unset.
        if ("".equals(uid)) {
            idType = "GUID";
            mixCode = "//" + "GUID" + "//" + isReady;
        } else {
            idType = "MID";
            mixCode = uid + "//" + "MID" + "//" + isReady;
            firebase.setUserProperty("uid", uid);
        }
        firebase.setUserProperty("idType", idType);
        firebase.setUserProperty("loginType", isReady);
        firebase.setUserProperty("mixCode", mixCode);
    }


    public static void logScreenViewWithTitle(String sectionTitle, String screenName, String path) {
        // Gated on sectionTitle. The title entry joins screenName and path with a slash, e.g.
        // "Cart" and "2" give "Cart/2".
        if (sectionTitle != null) {
            Bundle bundle = new Bundle();
            bundle.putString(LOGGER_KEY_TITLESECTION, screenName + '/' + path);
            bundle.putString(LOGGER_KEY_SCREENNAME, sectionTitle);
            FirebaseAnalytics.getInstance(TorlaNixApp.getAppContext()).logEvent("screenView", bundle);
        }
    }

    /**
     * Log event without label (pass type,action when log user behaviors)
     *
     * @param type   type as the event type
     * @param action action as the user action
     */
    public static void logEventWithoutLabel(String type, String action) {
        // Uses the same "event" name as logEvent, with the label entry left out of the bundle.
        Bundle params = new Bundle();
        params.putString(LOGGER_KEY_TYPE, type);
        params.putString(LOGGER_KEY_ACTION, action);

        FirebaseAnalytics.getInstance(TorlaNixApp.getAppContext()).logEvent(LOGGER_KEY_EVENT, params);
    }
}
