/*
 * Stores a Facebook user's id and name under the keys "id" and "name" in a private
 * SharedPreferences file named "FacebookPersonalData". Each write is committed synchronously, and
 * clear empties the whole file.
 */
package com.torlanix.facebook;

import android.content.Context;
import android.content.SharedPreferences;

import com.torlanix.module.base.callback.ConfigProvider;

public class FacebookPersonalDataStore implements ConfigProvider {

    private SharedPreferences preferences;

    public FacebookPersonalDataStore(Context context) {
        preferences = context.getSharedPreferences("FacebookPersonalData", Context.MODE_PRIVATE);
    }

    @Override
    public void saveId(String id) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("id", id);
        // commit writes to disk on the calling thread and returns a success flag, which is ignored
        // here.
        editor.commit();
    }

    @Override
    public void saveName(String name) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("name", name);
        editor.commit();
    }

    public void clear() {
        SharedPreferences.Editor editor = preferences.edit();
        // Removes every key in this preferences file, not just id and name.
        editor.clear();
        editor.commit();
    }

}
