/*
 * Drives the app's push services the way the device would. Each method builds the platform's start
 * intent, creates the app's listener service through Robolectric and gives it one start command.
 * refreshToken then waits through AppHost until the app's preferences report a device guid, so
 * callers can read the guid right after it returns. receive returns at once and leaves the wait
 * for the notification to the caller.
 */
package com.torlanix.gcm;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.gcm.GcmListenerService;
import com.google.android.gms.iid.InstanceIDListenerService;
import com.torlanix.AppHost;
import com.torlanix.AppPreferences;

import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

/**
 * The device's side of push for the tests: a token refresh or a push message reaches the app's
 * services as the start intents the device sends them (through the GCM and Instance ID
 * stand-ins).
 */
public final class PushDevice {

    private PushDevice() {
    }

    /**
     * Tells the app its push token should be fetched again (the device does so after install or
     * when the token changes) and returns once the app has dealt with it and holds a device guid.
     */
    public static void refreshToken() {
        Intent refresh = new Intent(InstanceIDListenerService.ACTION_TOKEN_REFRESH);
        // startCommand(0, 1) passes no flags and start id 1, and a new service instance is built
        // on every call.
        Robolectric.buildService(TorlaNixInstanceIDListenerService.class, refresh).create().startCommand(0, 1);
        AppHost.settle();
        // The wait is on the guid rather than on the service, because registration only counts as
        // done once AppPreferences holds it.
        AppHost.await("a device guid", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return new AppPreferences().hasGuid();
            }
        });
    }

    /** Delivers a push message with these fields to the app, as the device does. */
    public static void receive(Bundle message) {
        Intent push = new Intent(GcmListenerService.ACTION_RECEIVE);
        push.putExtra("from", "YOUR_GCM_SENDER_ID");
        // The message's fields go in after "from", so a message Bundle with its own "from" key
        // replaces the sender set here.
        push.putExtras(message);
        Robolectric.buildService(TorlaNixGcmListenerService.class, push).create().startCommand(0, 1);
    }
}
