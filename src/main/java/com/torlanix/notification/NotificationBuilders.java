/*
 * Returns a NotificationCompat.Builder preset with a timestamp, vibration, a green light,
 * auto-cancel and icons chosen by device capability. It is returned unbuilt, so callers can still
 * set content before building.
 */
package com.torlanix.notification;

import android.app.Notification;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v4.app.NotificationCompat;

import com.torlanix.AppResources;
import com.torlanix.module.base.utils.DeviceUtils2;

public class NotificationBuilders {
    public static NotificationCompat.Builder createNotification(Context context) {

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
        // The pattern {0, 300} vibrates for 300 ms with no delay, and the light is on for 300 ms
        // and off for 1000 ms. setAutoCancel dismisses the notification when it is tapped.
        notificationBuilder.setWhen(System.currentTimeMillis())
                .setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS)
                .setVibrate(new long[]{0, 300}).setLights(Color.GREEN, 300, 1000).setAutoCancel(true);

        // When supported, a dedicated drawable becomes the small icon and the launcher icon the
        // large one; otherwise the launcher icon is the small icon alone.
        if (DeviceUtils2.supportsNotificationIcon()) {
            notificationBuilder.setSmallIcon(AppResources.DrawableRes2.ic_notification)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), AppResources.MipmapRes.ic_launcher));
        } else {
            notificationBuilder.setSmallIcon(AppResources.MipmapRes.ic_launcher);
        }

        return notificationBuilder;
    }
}
