/*
 * Static helpers for debug logging, short toasts, and showing or hiding the soft keyboard for a
 * given view.
 */
package com.torlanix.module.login.util;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

public final class UiUtils {

    /**
     * Logs the calling class and method with the message under the "TorlanixDebug" tag.
     */
    public static void logDebug(final String message) {
        final Throwable te = new Throwable();
        // The Throwable is created here, so element 0 is logDebug itself and element 1 is the
        // method that called it; the length check guards those indexes.
        StackTraceElement[] stackTrace = te.getStackTrace();

        if (stackTrace != null && stackTrace.length > 2) {
            // the index 1 element is caller
            if (message.isEmpty()) {
                Log.d("TorlanixDebug", stackTrace[1].getClassName() + " / " + stackTrace[1].getMethodName());
            } else {
                Log.d("TorlanixDebug", stackTrace[1].getClassName() + " / " + stackTrace[1].getMethodName() + "\r\n" +  message);
            }

        }
    }

    public static void showToast(final Context context, final CharSequence text) {
        // Using the application context keeps the toast from holding on to the passed context,
        // such as an Activity.
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showSoftInput(final Context context, final View view) {
        InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED asks for the keyboard to appear even when the user did not explicitly
        // request it.
        im.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    public static void hideSoftInput(final Context context, final View view) {
        final InputMethodManager inputManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
    }
}
