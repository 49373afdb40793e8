/*
 * A single, eagerly created instance holds one on/off flag. trace, log and showMessage all do the
 * same thing: they always log the serial under the tag DebugTracer, and toast it only while the
 * flag is set and a context is given.
 */
package debug;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * The app's debug tracer. Screens hand it the serial of what they show; while serial mode is on
 * (switched in the settings screen's hidden menu) each serial is shown as a toast. Every serial is
 * also written to the log.
 */
public final class DebugTracer {

    private static final String TAG = "DebugTracer";
    private static final DebugTracer instance = new DebugTracer();

    /**
     * volatile, so a change made through setEnabled on one thread is seen by the next trace on
     * another.
     */
    private volatile boolean enabled;

    private DebugTracer() {
    }

    public static DebugTracer getInstance() {
        return instance;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void trace(Context context, String serial) {
        showMessage(context, serial);
    }

    public void log(Context context, String serial) {
        showMessage(context, serial);
    }

    /** A null context (a fragment no longer attached) only logs. */
    public void showMessage(Context context, String serial) {
        Log.d(TAG, serial);
        if (enabled && context != null) {
            // Toast needs a thread with a Looper, normally the main one, so a toasting call from a
            // worker thread fails; the log line above is written either way.
            Toast.makeText(context, serial, Toast.LENGTH_LONG).show();
        }
    }
}
