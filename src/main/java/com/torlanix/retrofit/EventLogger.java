/*
 * A process-wide singleton that accumulates text lines in memory while enabled and returns the
 * whole log as one string. Appends are dropped while it is disabled, which is the default, and
 * clearLog empties the buffer.
 */
package com.torlanix.retrofit;

import android.util.Log;

public class EventLogger {

    /**
     * The field is volatile so the double-checked locking in getInstance publishes a fully
     * constructed instance.
     */
    private volatile static EventLogger instance;

    private boolean enabled = false;
    private StringBuilder log = new StringBuilder();

    private boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    private EventLogger() {
    }

    public static EventLogger getInstance() {
        if (instance == null) {
            synchronized (EventLogger.class) {
                if (instance == null) {
                    instance = new EventLogger();
                }
            }
        }
        return instance;
    }

    /**
     * Each call adds the text plus a newline, so appending a then b yields a, newline, b, newline.
     */
    public void append(String text) {
        if (isEnabled()) {
            log.append(text + "\n");
        }
    }

    public void clearLog() {
        String errorMsg = "clearLog failed";
        try {
            // Deleting the full range empties the builder but keeps its capacity.
            this.log.delete(0, this.log.length());
        } catch (Exception e) {
            Log.d("TorlaNixEventLogger", errorMsg);
        }
    }

    public String getLog() {
        return this.log.toString();
    }

}
