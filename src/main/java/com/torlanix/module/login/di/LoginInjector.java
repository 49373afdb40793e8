/*
 * Holds one process-wide LoginComponent in a lazily created singleton. The component is null until
 * setComponent runs, so getComponent must not be relied on before the application has set it.
 */
package com.torlanix.module.login.di;

/**
 * Process-wide holder of the login component; the application sets it once at start and the login
 * screens inject themselves from it.
 */
public class LoginInjector {
    /**
     * volatile together with the second null check inside the lock ensures that a thread reading
     * instance without the lock sees a fully built object. It also ensures that concurrent first
     * calls create only one.
     */
    static volatile LoginInjector instance = null;

    private LoginComponent component;

    public static LoginInjector getInstance() {
        if (instance == null) {
            synchronized (LoginInjector.class) {
                if (instance == null) {
                    instance = new LoginInjector();
                }
            }
        }
        return instance;
    }

    /**
     * A later call replaces the component for every caller that reads it afterwards.
     */
    public void setComponent(LoginComponent component) {
        this.component = component;
    }

    /**
     * Null until setComponent has run.
     */
    public LoginComponent getComponent() {
        return component;
    }
}
