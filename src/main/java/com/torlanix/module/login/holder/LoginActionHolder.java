/*
 * Keeps one process-wide LoginActionProvider and relays login action and action bar calls to it.
 * Callers reach it through getInstance, install a provider with setActionProvider, and drop both
 * with release; calls made before a provider is set or after release reach nobody.
 */
package com.torlanix.module.login.holder;

import com.torlanix.module.login.callback2.LoginActionProvider;

/**
 * Forwards login action lifecycle and action bar calls to the provider; each is a no-op without
 * one.
 */
public class LoginActionHolder {
    /**
     * Volatile so that the double-checked getInstance sees a fully built holder; release sets it
     * back to null.
     */
    static volatile LoginActionHolder instance = null;

    /**
     * Holds one provider at a time: a later setActionProvider replaces the earlier one.
     */
    private LoginActionProvider actionProvider;

    /**
     * Checks instance once without the lock and again inside it, so concurrent first calls build
     * only one holder.
     */
    public static LoginActionHolder getInstance() {
        if (instance == null) {
            synchronized (LoginActionHolder.class) {
                if (instance == null) {
                    instance = new LoginActionHolder();
                }
            }
        }
        return instance;
    }

    public void setActionProvider(LoginActionProvider provider) {
        this.actionProvider = provider;
    }

    /**
     * After release the next getInstance builds a new holder with no provider; code that still
     * holds the old reference keeps a holder whose provider is null, so its calls do nothing.
     */
    public void release() {
        actionProvider = null;
        instance = null;
    }

    public void startLoginAction() {
        if (actionProvider != null) {
            actionProvider.startAction();
        }
    }

    public void finishLoginAction() {
        if (actionProvider != null) {
            actionProvider.finishAction();
        }
    }

    public void cancelLoginAction() {
        if (actionProvider != null) {
            actionProvider.cancelAction();
        }
    }

    public void resetLoginAction() {
        if (actionProvider != null) {
            actionProvider.resetAction();
        }
    }

    public void retryLoginAction() {
        if (actionProvider != null) {
            actionProvider.retryAction();
        }
    }

    public void setUpActionBar() {
        if (actionProvider != null) {
            actionProvider.setUpActionBar();
        }
    }

    public void resetActionBar() {
        if (actionProvider != null) {
            actionProvider.resetActionBar();
        }
    }

    public void resetMenu() {
        if (actionProvider != null) {
            actionProvider.resetMenu();
        }
    }

    public void showBackArrow() {
        if (actionProvider != null) {
            actionProvider.showBackArrow();
        }
    }

    public void hideBackArrow() {
        if (actionProvider != null) {
            actionProvider.hideBackArrow();
        }
    }

    public void showBackButton() {
        if (actionProvider != null) {
            actionProvider.showBackButton();
        }
    }

    public void hideBackButton() {
        if (actionProvider != null) {
            actionProvider.hideBackButton();
        }
    }

    public void hideCartItem() {
        if (actionProvider != null) {
            actionProvider.hideCartItem();
        }
    }

    public void showTitle() {
        if (actionProvider != null) {
            actionProvider.showTitle();
        }
    }

    public void hideTitle() {
        if (actionProvider != null) {
            actionProvider.hideTitle();
        }
    }

    public void showLoginTitle() {
        if (actionProvider != null) {
            actionProvider.showLoginTitle();
        }
    }

    public void showFacebookTitle() {
        if (actionProvider != null) {
            actionProvider.showFacebookTitle();
        }
    }
}
