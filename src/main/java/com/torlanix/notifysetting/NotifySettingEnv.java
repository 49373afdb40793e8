/*
 * Gathers what the notification settings logic reads from its surroundings: the Context, the
 * NotifyPreferences store, build flags from AppConfig, feature flags, the session's ready state
 * and network reachability. Each getter reads its source again on every call, so results follow
 * changes such as login or loss of connection.
 */
package com.torlanix.notifysetting;

import android.content.Context;

import com.torlanix.AppConfig;
import com.torlanix.FeatureFlags;
import com.torlanix.module.base.utils.NetworkUtils;
import com.torlanix.session.UserSessionManager;

public class NotifySettingEnv {
    private Context context;
    private NotifyPreferences prefs;

    public NotifySettingEnv(Context context, NotifyPreferences prefs) {
        this.context = context;
        this.prefs = prefs;
    }

    public NotifyPreferences getPrefs() {
        return prefs;
    }

    public Context getContext() {
        return context;
    }

    public boolean isDebugBuild() {
        return AppConfig.debugEnabled;
    }

    public boolean isMockBuild() {
        return AppConfig.mockEnabled;
    }

    public boolean isMemberLoggedIn() {
        return UserSessionManager.getInstance(context).isReady();
    }

    public boolean isECouponEnabled() {
        return FeatureFlags.hasECoupon();
    }

    public boolean isRefereeEnabled() {
        return FeatureFlags.hasReferee();
    }

    public boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkAvailable(context);
    }
}
