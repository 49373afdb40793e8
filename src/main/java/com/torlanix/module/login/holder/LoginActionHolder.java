package com.torlanix.module.login.holder;

import com.torlanix.module.login.callback2.LoginActionProvider;

/**
 * Forwards login action lifecycle calls to the provider; each is a no-op without one.
 */
public class LoginActionHolder {
    static volatile LoginActionHolder instance = null;

    private LoginActionProvider actionProvider;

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

    public void release() {
        actionProvider = null;
        // getInstance after release builds a fresh holder with no provider.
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
}
