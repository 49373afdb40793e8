/*
 * Stores one shop key string in its own private preferences file; getShopKey returns an empty
 * string when no key has been saved.
 */
package com.torlanix.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class ShopInfoPreferences {
    private SharedPreferences prefs;

    public ShopInfoPreferences(Context context) {
        prefs = context.getSharedPreferences("com.torlanix.ShopInfo", Context.MODE_PRIVATE);
    }

    public void setShopKey(String key) {
        prefs.edit().putString("com.torlanix.shopinfo.key", key).apply();
    }

    public String getShopKey() {
        return prefs.getString("com.torlanix.shopinfo.key", "");
    }
}
