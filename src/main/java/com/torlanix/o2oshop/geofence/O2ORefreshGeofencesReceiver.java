/*
 * Restarts O2OLBSServiceByGMS when the refresh alarm's broadcast arrives. The started service runs
 * its refresh path because the intent it receives has no action.
 */
package com.torlanix.o2oshop.geofence;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the hourly alarm set by GeofenceRefreshAlarm and starts O2OLBSServiceByGMS again, which
 * refetches and re-registers the geofences and schedules the next alarm.
 */
public class O2ORefreshGeofencesReceiver extends BroadcastReceiver {

    /**
     * Must match the action that GeofenceRefreshAlarm puts on its broadcast, or onReceive ignores
     * the alarm.
     */
    public static final String ACTION_REFRESH_GEOFENCES = "com.torlanix.o2oshop.geofence.ACTION_REFRESH_GEOFENCES";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action is ignored and nothing starts.
        if (ACTION_REFRESH_GEOFENCES.equals(intent.getAction())) {
            context.startService(new Intent(context, O2OLBSServiceByGMS.class));
        }
    }
}
