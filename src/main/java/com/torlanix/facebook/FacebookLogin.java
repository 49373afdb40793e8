/*
 * Wraps Facebook SDK login behind the app's ApplicationComponent interface. The constructor
 * creates one CallbackManager and registers a callback on the LoginManager singleton. That
 * callback forwards success, cancel and error to whatever LoginListener is set at that moment.
 * login starts a fresh login with the read permissions. The host activity must pass its
 * onActivityResult into this object so the SDK can deliver the result to the registered callback.
 * stopTracking ends the trackers when the host is finished with the component.
 */
package com.torlanix.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.torlanix.module.base.callback.ApplicationComponent;

import java.util.Arrays;
import java.util.List;

public class FacebookLogin implements ApplicationComponent {

    /**
     * Read permissions requested on every login call. The list comes from Arrays.asList, so it has
     * a fixed size.
     */
    public static List<String> readPermissions =
            Arrays.asList("public_profile", "user_friends", "email");

    private CallbackManager callbackManager;
    private AccessTokenTracker accessTokenTracker;
    private ProfileTracker profileTracker;
    private LoginListener listener;

    public FacebookLogin() {
        // This same instance must receive onActivityResult. Results sent to any other
        // CallbackManager never reach the callback registered below.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance()
                .registerCallback(callbackManager, new FacebookCallback<LoginResult>() {

                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        handleLoginResult(loginResult);
                    }

                    // The listener field is read when the result arrives, so a listener set after
                    // construction still gets results. With no listener, the result is dropped and
                    // no profile tracker is created.
                    public void handleLoginResult(LoginResult loginResult) {
                        if (listener != null) {
                            listener.onLoginSuccess();

                            // The profile may arrive after the login result; wait for it.
                            if (Profile.getCurrentProfile() == null) {
                                // Kept in a field so stopTracking can end it. It calls
                                // onProfileChanged on each later profile change until it is
                                // stopped.
                                profileTracker = new ProfileTracker() {
                                    @Override
                                    protected void onCurrentProfileChanged(Profile oldProfile,
                                                                           Profile currentProfile) {
                                        listener.onProfileChanged();
                                    }
                                };
                            }
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (listener != null) {
                            listener.onLoginCancel();
                        }
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        if (listener != null) {
                            listener.onLoginError();
                        }
                    }
                });

        accessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken,
                                                       AccessToken newAccessToken) {
            }
        };
    }

    @Override
    public void setLoginListener(LoginListener listener) {
        this.listener = listener;
    }

    @Override
    public void login(Activity fromActivity) {
        // Logging out first clears the current token and profile, so every call starts a new login
        // instead of reusing an earlier session.
        LoginManager.getInstance().logOut();
        LoginManager.getInstance().logInWithReadPermissions(fromActivity, readPermissions);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Must be called from the host activity's onActivityResult, or success, cancel and error
        // are never reported.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void stopTracking() {
        accessTokenTracker.stopTracking();
        // A profile tracker exists only when a login succeeded with a listener set and no profile
        // was available yet.
        if (profileTracker != null) {
            profileTracker.stopTracking();
        }
    }

    @Override
    public String getAccessToken() {
        AccessToken token = AccessToken.getCurrentAccessToken();
        // Returns an empty string instead of null when no one is logged in.
        return token != null ? token.getToken() : "";
    }

    @Override
    public Profile getCurrentProfile() {
        return Profile.getCurrentProfile();
    }

    @Override
    public int getRequestCode() {
        // The SDK's login request code, which the host can compare with requestCode before
        // forwarding results.
        return CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode();
    }

}
