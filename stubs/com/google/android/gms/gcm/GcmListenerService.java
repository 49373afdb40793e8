/*
 * Only deleted_messages is told apart here; other message types such as send_error and send_event
 * go to onMessageReceived, unlike GCM, which reports them through onSendError and onMessageSent.
 */
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for GCM's GcmListenerService (play-services-gcm is not served for this build): the
 * device's side of push delivery. A push arrives as a start intent with action
 * {@link #ACTION_RECEIVE}; its extras are the message, "from" naming the sender. A message with
 * message_type "deleted_messages" reports {@link #onDeletedMessages()} instead.
 */
public abstract class GcmListenerService extends Service {

    public static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        // Messages are handled off the main thread, one at a time, as a push service does; the
        // handler may block (e.g. to load an image).
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    handle(intent);
                } finally {
                    stopSelf(startId);
                }
            }
        });
        return START_NOT_STICKY;
    }

    private void handle(Intent intent) {
        if (intent != null && ACTION_RECEIVE.equals(intent.getAction())) {
            Bundle data = intent.getExtras() != null ? new Bundle(intent.getExtras()) : new Bundle();
            if ("deleted_messages".equals(data.getString("message_type"))) {
                onDeletedMessages();
            } else {
                String from = data.getString("from");
                data.remove("from");
                onMessageReceived(from, data);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Messages already queued are still handled.
        executor.shutdown();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(String from, Bundle data) {
    }

    public void onDeletedMessages() {
    }
}
