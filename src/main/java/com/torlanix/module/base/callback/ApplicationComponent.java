/*
 * Wraps a third-party login: set the listener, call login from an activity, then forward that
 * activity's onActivityResult so the listener hears of success, cancel or error. The token and
 * profile are read afterwards, and stopTracking ends the wrapper's tracking.
 */
package com.torlanix.module.base.callback;

import android.app.Activity;
import android.content.Intent;

import com.facebook.Profile;

/**
 * A third-party (Facebook) login: starts it, takes the activity result and reports to one
 * listener.
 */
public interface ApplicationComponent {

    void setLoginListener(LoginListener listener);

    void login(Activity fromActivity);

    /**
     * Must be called from the host activity's onActivityResult.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void stopTracking();

    String getAccessToken();

    Profile getCurrentProfile();

    int getRequestCode();

    interface LoginListener {
        void onLoginSuccess();

        /**
         * The profile arrived after the login result.
         */
        void onProfileChanged();

        void onLoginCancel();

        void onLoginError();
    }
}
