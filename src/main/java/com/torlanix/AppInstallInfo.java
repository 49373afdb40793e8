/*
 * Tracks app version upgrades and a registration timestamp in a private preferences file. Each
 * construction compares the current version code with the stored one, stores the newer code, and
 * sets the static upgraded flag. saveRegisterDate and getRegisterDate write and read a date
 * string, and both use the same date pattern from the app resources.
 */
package com.torlanix;

import android.content.Context;
import android.content.SharedPreferences;

import com.torlanix.ad.AppUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AppInstallInfo {

    /**
     * Static, so each new instance overwrites it for every caller. It is true only when that
     * construction found a higher version code than the stored one.
     */
    private static boolean upgraded;

    private static boolean skipMigration;

    static private AppInstallInfo instance;

    static public AppInstallInfo getInstance() {
        if (instance == null) {
            instance = new AppInstallInfo();
        }
        return instance;
    }

    /**
     * Field initializers run before this body, so prefs is already open when checkVersionUpgrade
     * reads it. skipMigration is reset to false on every construction.
     */
    public AppInstallInfo() {
        skipMigration = false;
        upgraded = checkVersionUpgrade();
    }

    private boolean checkVersionUpgrade() {
        boolean isUpg = false;

        int currVersionCode = AppUtils.getVersionCode();

        // A first run has no stored key and reads 0, so any positive version code counts as an
        // upgrade. Example: stored 41 and current 42 stores 42 and returns true; the next
        // construction sees 42 against 42 and returns false.
        int prevVersionCode = prefs.getInt("appVersionCode", 0);

        if (currVersionCode > prevVersionCode) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("appVersionCode", currVersionCode);
            // commit writes synchronously, so the new code is stored before the constructor
            // returns.
            editor.commit();
            isUpg = true;
        }

        return isUpg;
    }

    public void setSkipMigration(boolean migration) {
        skipMigration = migration;
    }


    public void saveRegisterDate() {

        SimpleDateFormat formatter = new SimpleDateFormat(
                TorlaNixApp.getAppResources().getString(
                        AppResources.StringRes2.date_format_yyyy_mm_dd_hh_mm));

        Date date = new Date();

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("appRegisterDate", formatter.format(date));
        editor.commit();
    }

    public long getRegisterDate() {

        // When no date was ever saved, a fixed default string is parsed with the same pattern.
        String dataStr = prefs.getString("appRegisterDate", "2013/07/01 00:00");

        // Stays 0 if parsing throws ParseException.
        long milliseconds = 0L;

        try {
            milliseconds = new SimpleDateFormat(
                    TorlaNixApp.getAppResources().getString(
                            AppResources.StringRes2.date_format_yyyy_mm_dd_hh_mm)
            ).parse(dataStr)
                    .getTime();
        } catch (ParseException e) {
            e.getStackTrace();
        }

        return milliseconds;
    }

    private SharedPreferences prefs = TorlaNixApp.getAppContext()
            .getSharedPreferences("com.torlanix.app.migration", Context.MODE_PRIVATE);

}
