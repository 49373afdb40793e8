package com.google.android.gms.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the Instance ID listener service (play-services-iid is not served for this build):
 * the device's side of token refresh. A start intent with action {@link #ACTION_TOKEN_REFRESH}
 * reports {@link #onTokenRefresh()}.
 */
public class InstanceIDListenerService extends Service {

    public static final String ACTION_TOKEN_REFRESH = "com.google.android.gms.iid.InstanceID";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_TOKEN_REFRESH.equals(intent.getAction())) {
            onTokenRefresh();
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Called when the tokens handed out before should be fetched again. */
    public void onTokenRefresh() {
    }
}
