/*
 * Implements press back twice to exit with a single timestamp. The first press records the time
 * and shows a toast; a press inside the window calls the callback.
 */
package com.torlanix;

import android.app.Activity;
import android.widget.Toast;

/**
 * Asks for a second back press before leaving the app: the first press shows a hint, a second one
 * within two seconds exits.
 */
public class ExitGuard {

    private static final long CONFIRM_WINDOW_MS = 2000;

    private long firstPressTime = 0;

    public interface ExitCallback {
        void onExit();
    }

    public void confirmExit(Activity activity, ExitCallback callback) {
        long now = System.currentTimeMillis();
        // A firstPressTime of 0 means no press is pending. It is reset after exit, so a third
        // press starts over. Example: presses at 1000 and 2900 ms exit, since 1900 <= 2000;
        // presses at 1000 and 3100 ms only restart the window.
        if (firstPressTime > 0 && now - firstPressTime <= CONFIRM_WINDOW_MS) {
            firstPressTime = 0;
            callback.onExit();
        } else {
            firstPressTime = now;
            Toast.makeText(activity, AppResources.StringRes2.exit_press_back_again, Toast.LENGTH_SHORT).show();
        }
    }
}
