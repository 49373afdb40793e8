/*
 * Stores an ad tracking id in the default shared preferences along with an expiry one day after
 * saving. isAdTrackValid needs both the stored id and an expiry later than now. getAdTrackTimeText
 * formats that expiry with the app's date pattern.
 */
package com.torlanix.adtracking;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.torlanix.AppResources;
import com.torlanix.TorlaNixApp;
import com.torlanix.module.base.utils.DateUtils2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AdTrackingHelper {

    private SharedPreferences prefs;

    public AdTrackingHelper(Context context) {
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);

    }

    private final String preferenceKey = "AdTrackingHelper.adtrackid";
    private final String preferenceTimeKey = "AdTrackingHelper.timekey";

    public void saveAdTrackId(String adTrackId) {

        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(preferenceKey, adTrackId);
        // Stores the expiry, not the save time. Example: saved at time T, the id stays valid until
        // T plus daysToMillis(1), and saving again resets both values.
        edit.putLong(preferenceTimeKey, System.currentTimeMillis() + DateUtils2.daysToMillis(1));
        edit.commit();

    }

    public boolean hasAdTrackId() {

        boolean ret = prefs.contains(preferenceKey);

        return ret;
    }

    public String getAdTrackId() {

        // Returns "" when never saved, so callers use hasAdTrackId to tell a missing id from an
        // empty one.
        String trackId = prefs.getString(preferenceKey, "");

        return trackId;
    }

    public boolean isAdTrackValid() {

        boolean ret = false;

        if (hasAdTrackId()) {

            // -1 means no expiry was stored, and the id is then treated as invalid.
            long expireAt = prefs.getLong(preferenceTimeKey, -1);

            if (expireAt != -1) {
                // Strictly greater, so the id is already invalid at the exact expiry millisecond.
                ret = expireAt > System.currentTimeMillis();
            }
        }

        return ret;
    }

    public String getAdTrackTimeText() {

        long expiredTime = prefs.getLong(preferenceTimeKey, -1);

        if (expiredTime == -1) {
            return "";
        } else {
            return formatTime(expiredTime, TorlaNixApp.getAppResources().getString(AppResources.StringRes2.date_format_yyyy_mm_dd_hh_mm));
        }
    }

    /**
     * Formats in the default locale and does not touch the preferences.
     */
    public static String formatTime(long time, String format) {

        Date date = new Date();
        date.setTime(time);
        SimpleDateFormat f = new SimpleDateFormat(format, Locale.getDefault());

        String ret = f.format(date);
        return ret;
    }
}
