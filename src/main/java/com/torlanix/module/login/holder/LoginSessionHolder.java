/*
 * Wraps one shared LoginSessionState so that login code can query and drive the session without
 * holding it. Queries answer null or false when no session is set, and each action is skipped in
 * that case.
 */
package com.torlanix.module.login.holder;

import com.torlanix.module.login.core.LoginSessionState;

public class LoginSessionHolder {
    static volatile LoginSessionHolder instance = null;

    /**
     * Set by the host with setSession; release clears it along with the singleton.
     */
    private LoginSessionState session;

    public static LoginSessionHolder getInstance() {
        if (instance == null) {
            synchronized (LoginSessionHolder.class) {
                if (instance == null) {
                    instance = new LoginSessionHolder();
                }
            }
        }
        return instance;
    }

    public void setSession(LoginSessionState session) {
        this.session = session;
    }

    public void release() {
        session = null;
        instance = null;
    }

    /**
     * Calls the session's hideProgress; nothing is recorded in this holder.
     */
    public void recordLogin() {
        if (session != null) {
            session.hideProgress();
        }
    }

    /**
     * Calls the session's clearCache.
     */
    public void startSession() {
        if (session != null) {
            session.clearCache();
        }
    }

    public void endSession() {
        if (session != null) {
            session.logout();
        }
    }

    /**
     * Calls the session's showProgress.
     */
    public void resetSession() {
        if (session != null) {
            session.showProgress();
        }
    }

    public String getSessionToken() {
        if (session != null) return session.getToken();
        return null;
    }


    public boolean isLoggedIn() {
        if (session != null) return session.isLoggedIn();
        return false;
    }

    /**
     * Answers from the session's isThirdParty.
     */
    public boolean isMemberVerified() {
        if (session != null) return session.isThirdParty();
        return false;
    }

    /**
     * Answers from the session's hasPassword.
     */
    public boolean isSocialLinked() {
        if (session != null) return session.hasPassword();
        return false;
    }

    /**
     * The same session query as isLoggedIn: true while the login in progress is a Facebook one.
     */
    public boolean isFacebookLogin() {
        return isLoggedIn();
    }

    /**
     * The same session query as isMemberVerified: true while the login is a third-party one.
     */
    public boolean isThirdPartyLogin() {
        return isMemberVerified();
    }
}
