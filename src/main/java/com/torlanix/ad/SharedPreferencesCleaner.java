/*
 * Empties a fixed list of named preference files and then the default preference file.
 */
package com.torlanix.ad;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharedPreferencesCleaner {

    /**
     * 工具程式, 清理程式的Shared Preferences;
     * 強制清除所有程式內的設定
     * 
     */
    public static void clearAllPreferences(Context context){
        // Files not named here keep their data. The list includes AppRater's counter file, so
        // rating prompts start counting again, and DeviceIdHelper's file, so the device ID is
        // computed again.
        String torlanixPreferenceKeys[] = {
            "com.torlanix.utils.appRater",
            "com.torlanix.shared.preference",
            "FacebookPersonalData", 
            "FavoritePreference", 
            "TorlanixGCMRegister", 
            "com.torlanix.memberzone.v2.memberzonedatasaver.memberzonedata",
            "com.torlanix.app.migration",
            "LbsDate", 
            "com.torlanix.searchview.searchResult", 
            "com.torlanix.notify.message", 
            "com.torlanix.ShopInfo", 
            "com.torlanix.shopapp.ShopContractSettingUtils", 
            "udidhelper.udidsharepreference"};
        
        for (String key : torlanixPreferenceKeys) {
            SharedPreferences preferences = context.getSharedPreferences(key, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.clear();
            // apply clears the in-memory values at once and writes them to disk in the background.
            editor.apply();
        }
        final Context context2 = context;
        // The default preference file is cleared the same way after the named ones.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context2);
        android.content.SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
		editor.apply();
    }
}
