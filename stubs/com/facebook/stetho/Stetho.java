package com.facebook.stetho;

import android.content.Context;

/**
 * Stand-in for Stetho (its jar is not served for this build): remembers that it was initialised
 * and with which context; it opens no debugging bridge.
 */
public final class Stetho {

    private static Context initializedWith;

    private Stetho() {
    }

    /**
     * Unlike Stetho, this opens no Chrome DevTools inspector.
     */
    public static synchronized void initializeWithDefaults(Context context) {
        initializedWith = context;
    }

    public static synchronized boolean isInitialized() {
        return initializedWith != null;
    }
}
