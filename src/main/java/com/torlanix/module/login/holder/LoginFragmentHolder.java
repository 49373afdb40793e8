/*
 * Holds one LoginFragmentNavigator for the whole process and passes fragment pushes, dismissal,
 * error display and the member rights and privacy links to it. Every call is dropped while no
 * navigator is set, including after release, and getInstance then returns a fresh holder with no
 * navigator.
 */
package com.torlanix.module.login.holder;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.torlanix.module.login.base.LoginPage;
import com.torlanix.module.login.core.LoginFragmentNavigator;
import com.torlanix.module.login.model.LoginResponse;

public class LoginFragmentHolder {
    /**
     * Volatile so the double-checked getInstance publishes a fully built holder; release resets it
     * to null.
     */
    static volatile LoginFragmentHolder instance = null;

    private LoginFragmentNavigator fragmentProvider;

    public static LoginFragmentHolder getInstance() {
        if (instance == null) {
            synchronized (LoginFragmentHolder.class) {
                if (instance == null) {
                    instance = new LoginFragmentHolder();
                }
            }
        }
        return instance;
    }

    public void setFragmentProvider(LoginFragmentNavigator fragmentProvider) {
        this.fragmentProvider = fragmentProvider;
    }

    public void release() {
        this.fragmentProvider = null;
        instance = null;
    }

    public void showLoginFragment(Fragment fragment, Bundle args) {
        if(this.fragmentProvider != null) {
            this.fragmentProvider.pushFragment(fragment, args);
        }
    }

    public void dismissLoginFragment() {
        if (this.fragmentProvider != null) {
            this.fragmentProvider.dismiss();
        }
    }

    /**
     * Passes the id to the navigator's showError; nothing is navigated in this method itself.
     */
    public void navigateTo(String srcId) {
        if (this.fragmentProvider != null) {
            this.fragmentProvider.showError(srcId);
        }
    }

    public void openMemberRights(String url) {
        if (this.fragmentProvider != null) {
            this.fragmentProvider.openMemberRights(url);
        }
    }

    public void openPrivacyPolicy() {
        if (this.fragmentProvider != null) {
            this.fragmentProvider.openPrivacyPolicy();
        }
    }

    /**
     * Hands the callback to the navigator along with the fragment; this holder keeps no reference
     * to either.
     */
    public void showLoginFragmentWithCallback(Fragment fragment, LoginPage<LoginResponse> callback) {
        if (this.fragmentProvider != null) {
            this.fragmentProvider.pushFragmentWithListener(fragment, callback);
        }
    }
}
