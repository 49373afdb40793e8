/*
 * Owns at most one connectivity-change broadcast receiver registered on an Activity and forwards
 * each broadcast to a callback. Registering again first removes the previous receiver, and
 * unregister removes it and clears the field.
 */
package com.torlanix.module.base.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

public class ConnectivityReceiver {
    private BroadcastReceiver receiver;

    public interface ConnectivityCallback {
        void onConnectivityChanged(Context context);
    }

    /**
     * Unregisters on the activity passed now, so repeated calls must use the same activity that
     * the earlier receiver was registered on.
     */
    public void register(final Activity activity, final ConnectivityCallback callback) {
        if (receiver != null) {
            activity.unregisterReceiver(receiver);
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                callback.onConnectivityChanged(context);
            }
        };
        activity.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Safe to call twice: the null check plus resetting the field make the second call a no-op.
     */
    public void unregister(Activity activity) {
        if (receiver != null) {
            activity.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
