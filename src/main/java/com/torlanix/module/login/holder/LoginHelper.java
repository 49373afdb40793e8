/*
 * Forwards progress show/hide requests to the single LoadCallback registered on the singleton.
 * showProgress and hideProgress are aliases of the loading calls.
 */
package com.torlanix.module.login.holder;

import com.torlanix.module.login.callback2.LoadCallback;

/**
 * Shows and hides the login screen's progress indicator through the host's callback; each call is
 * a no-op while none is set.
 */
public class LoginHelper {
    /**
     * Uses double-checked locking, as in LoginInjector. volatile makes the unlocked read see a
     * fully constructed instance.
     */
    static volatile LoginHelper instance = null;

    private LoadCallback loadCallback;

    public static LoginHelper getInstance() {
        if (instance == null) {
            synchronized (LoginHelper.class) {
                if (instance == null) {
                    instance = new LoginHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Replaces any earlier callback. Passing null turns every show and hide call into a no-op.
     */
    public void setLoadCallback(LoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    /**
     * Clears both the callback and the singleton, so the next getInstance builds a new helper with
     * no callback. Code still holding the old object keeps calling it, and those calls do nothing.
     */
    public void release() {
        loadCallback = null;
        instance = null;
    }

    /**
     * The null check runs on every call, so calls made before setLoadCallback or after release are
     * dropped.
     */
    public void showLoading() {
        if (loadCallback != null) {
            loadCallback.showLoading();
        }
    }

    public void hideLoading() {
        if (loadCallback != null) {
            loadCallback.hideLoading();
        }
    }

    /**
     * The same indicator as showLoading.
     */
    public void showProgress() {
        showLoading();
    }

    public void hideProgress() {
        hideLoading();
    }
}
