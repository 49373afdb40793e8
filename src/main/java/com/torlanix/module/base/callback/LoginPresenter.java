package com.torlanix.module.base.callback;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Handles the result of the login flow; the login module provides it to its activity.
 */
public interface LoginPresenter {

    /**
     * Keeps the id and name of the Facebook profile signed in, once the profile is known.
     */
    void saveFacebookProfile();

    /**
     * A login is done: the app learns of the member, and the page the login was asked for (a
     * fragment or activity class name, or null for none) opens with its arguments.
     */
    void onLoginFinished(FragmentActivity activity, String pageClass, Bundle pageArgs);
}
