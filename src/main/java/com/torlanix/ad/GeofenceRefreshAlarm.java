/*
 * Schedules one broadcast to the geofence refresh receiver an hour from now, replacing any alarm
 * set earlier the same way.
 */
package com.torlanix.ad;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.torlanix.o2oshop.geofence.O2ORefreshGeofencesReceiver;

import java.util.Calendar;

public class GeofenceRefreshAlarm {

    public static void scheduleGeofenceRefresh(Context context) {
        Calendar calendar = Calendar.getInstance();

        // One hour is added to the current time; for example, 14:20 gives 15:20.
        calendar.add(Calendar.HOUR, 1);

        Intent alarmIntent = new Intent(context, O2ORefreshGeofencesReceiver.class);
        alarmIntent.setAction(O2ORefreshGeofencesReceiver.ACTION_REFRESH_GEOFENCES);
        // The same component, action and request code 1 give an equal PendingIntent, so the cancel
        // below removes the earlier alarm and only one stays pending.
        PendingIntent pendingAlarmIntent = PendingIntent.getBroadcast(context, 1, alarmIntent, PendingIntent.FLAG_ONE_SHOT);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingAlarmIntent);

        // From API 23 the alarm may fire during Doze; API 19 to 22 use setExact because plain set
        // may be batched there; older releases use set.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingAlarmIntent);
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingAlarmIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingAlarmIntent);
        }
    }
}
