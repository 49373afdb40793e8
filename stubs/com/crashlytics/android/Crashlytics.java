package com.crashlytics.android;

import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Crashlytics (the library is not served for this build). The static calls keep the
 * user id, log lines and non-fatal exceptions they are given, in order, so the app's reports can
 * be read back; custom keys are kept by {@link #core}. Nothing is sent.
 */
public class Crashlytics extends Kit {

    private static final List<String> logLines = new ArrayList<>();
    private static final List<Throwable> loggedExceptions = new ArrayList<>();
    private static String userIdentifier;

    public final CrashlyticsCore core = new CrashlyticsCore();
    private final boolean disabled;

    private Crashlytics(boolean disabled) {
        this.disabled = disabled;
    }

    /** The instance installed with Fabric.with, or null before that. */
    public static Crashlytics getInstance() {
        return Fabric.getKit(Crashlytics.class);
    }

    public boolean isDisabled() {
        return disabled;
    }

    public static synchronized void setUserIdentifier(String identifier) {
        userIdentifier = identifier;
    }

    /**
     * Unlike Crashlytics, these lines are only kept in memory and never go out with a crash
     * report.
     */
    public static synchronized void log(String message) {
        logLines.add(message);
    }

    /**
     * Unlike Crashlytics, no non-fatal report is sent.
     */
    public static synchronized void logException(Throwable throwable) {
        loggedExceptions.add(throwable);
    }

    public static synchronized String getUserIdentifier() {
        return userIdentifier;
    }

    public static synchronized List<String> getLogLines() {
        return new ArrayList<>(logLines);
    }

    public static synchronized List<Throwable> getLoggedExceptions() {
        return new ArrayList<>(loggedExceptions);
    }

    public static class Builder {
        private boolean disabled;

        public Builder disabled(boolean disabled) {
            this.disabled = disabled;
            return this;
        }

        public Crashlytics build() {
            return new Crashlytics(disabled);
        }
    }
}
