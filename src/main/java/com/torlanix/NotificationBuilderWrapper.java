/*
 * Wraps one NotificationCompat.Builder obtained from NotificationBuilders, so callers set content,
 * title, ticker and sound and then build. Every setter changes that same builder, so calls can
 * come in any order before buildNotification. A repeated setter call replaces the earlier value.
 */
package com.torlanix;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;

import com.torlanix.notification.NotificationBuilders;

/**
 * Notification builder wrapper
 */
public class NotificationBuilderWrapper {

    private NotificationCompat.Builder builder;

    public NotificationBuilderWrapper(Context context) {
        builder = NotificationBuilders.createNotification(context);
    }

    public void setContent(String content, PendingIntent intent) {
        builder.setContentText(content);
        builder.setContentIntent(intent);
    }

    public void setTitle(String title) {
        builder.setContentTitle(title);
    }

    public void setTicker(String ticker) {
        builder.setTicker(ticker);
    }

    public void setDefaultSound() {
        // Uses the system's default notification sound URI.
        builder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
    }

    public Notification buildNotification() {
        // The result reflects every setter called on this wrapper so far.
        return builder.build();
    }
}
