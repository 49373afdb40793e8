/*
 * Persists one Announcement as JSON under a single default-preferences key, which serves as the
 * record of already-shown actions. save overwrites the whole value, load rebuilds it or returns a
 * fresh empty Announcement when the key is absent, and clear removes the key.
 */
package com.torlanix.announcement;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.torlanix.data.ApiUrls;
import com.torlanix.data.model.appmain.Announcement;

public class AnnouncementStore {
    private static String actionsKey = "com.announcementsharepreferences.actions";
    private SharedPreferences preferences;

    public AnnouncementStore(Context context) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void save(Announcement announcement) {
        SharedPreferences.Editor e = preferences.edit();
        e.putString(actionsKey, ApiUrls.gson.toJson(announcement));
        // commit writes synchronously, so a load right after save sees the new value.
        e.commit();
    }

    public Announcement load() {
        Announcement announcement;

        if (preferences.contains(actionsKey)) {
            announcement = ApiUrls.gson.fromJson(preferences.getString(actionsKey, ""), Announcement.class);
        } else {
            announcement = new Announcement();
        }
        return announcement;
    }

    public void clear() {
        SharedPreferences.Editor e = preferences.edit();
        e.remove(actionsKey);
        e.commit();
    }
}
