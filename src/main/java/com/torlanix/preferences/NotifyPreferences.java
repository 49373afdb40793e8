/*
 * Stores notification state in a private preferences file: an unread-message flag and two
 * timestamps, for the last notification and the last member notification. Each write uses apply(),
 * so reads see the new value at once while the disk write happens in the background.
 */
package com.torlanix.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class NotifyPreferences {
    private SharedPreferences prefs;

    public NotifyPreferences(Context context) {
        prefs = context.getSharedPreferences("com.torlanix.notify.message", Context.MODE_PRIVATE);
    }

    public void setHasNewMessage() {
        prefs.edit().putBoolean("com.torlanix.notifymessage.has.new.notify.message", true).apply();
    }

    public Boolean hasNewMessage() {
        // Never null despite the boxed return type; a flag that was never written reads as false.
        return prefs.getBoolean("com.torlanix.notifymessage.has.new.notify.message", false);
    }

    public void clearNewMessage() {
        prefs.edit().putBoolean("com.torlanix.notifymessage.has.new.notify.message", false).apply();
    }

    public void setLastNotifyTime(long lastNotifyTime) {
        prefs.edit().putLong("com.torlanix.notify.last.notify.time", lastNotifyTime).apply();
    }

    public long getLastNotifyTime() {
        // Both timestamps read 0 until they are first stored.
        return prefs.getLong("com.torlanix.notify.last.notify.time", 0L);
    }

    public void setLastMemberNotifyTime(long lastMemberNotifyTime) {
        prefs.edit().putLong("com.torlanix.notify.last.member.notify.time", lastMemberNotifyTime).apply();
    }

    public long getLastMemberNotifyTime() {
        return prefs.getLong("com.torlanix.notify.last.member.notify.time", 0L);
    }

}
