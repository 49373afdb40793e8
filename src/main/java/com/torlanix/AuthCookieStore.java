/*
 * Singleton holding two cookie strings, uauth and auth, in a private preferences file. It is tied
 * to the application context so a passed Activity is not held. Getters return null when a value
 * was never set or was removed, and every write uses apply, which is asynchronous.
 */
package com.torlanix;

import android.content.Context;
import android.content.SharedPreferences;

public final class AuthCookieStore {

    private static AuthCookieStore instance;

    private SharedPreferences prefs;

    /**
     * synchronized, so concurrent first calls still create a single instance.
     */
    public static synchronized AuthCookieStore getInstance(Context context) {
        if (instance == null) {
            instance = new AuthCookieStore(context.getApplicationContext());
        }
        return instance;
    }

    private AuthCookieStore(Context context) {
        prefs = context.getSharedPreferences("com.torlanix.shared.preference", Context.MODE_PRIVATE);
    }

    public String getUauthCookie() {
        return prefs.getString("com.torlanix.cookie.uauth", null);
    }

    public void setUauthCookie(String value) {
        prefs.edit().putString("com.torlanix.cookie.uauth", value).apply();
    }

    public String getAuthCookie() {
        return prefs.getString("com.torlanix.cookie.auth", null);
    }

    public void setAuthCookie(String value) {
        prefs.edit().putString("com.torlanix.cookie.auth", value).apply();
    }

    /**
     * Removes only the auth cookie; the uauth cookie stays stored.
     */
    public void clearAuthCookie() {
        prefs.edit().remove("com.torlanix.cookie.auth").apply();
    }
}
