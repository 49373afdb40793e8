package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

/**
 * Stand-in for Instance ID (play-services-iid is not served for this build). It hands out tokens
 * of its own making: a random UUID per sender and scope, kept in this app's private preferences so
 * the same token comes back until the app data is cleared.
 */
public class InstanceID {

    private static final String PREFS = "com.google.android.gms.iid.stand_in";
    private static InstanceID instance;

    private final SharedPreferences preferences;

    private InstanceID(Context context) {
        this.preferences = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized InstanceID getInstance(Context context) {
        if (instance == null) {
            instance = new InstanceID(context);
        }
        return instance;
    }

    /** The token for the sender and scope; extras are not used. */
    public synchronized String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
        // This never does I/O or throws, unlike Instance ID, which fetches the token over the
        // network and throws IOException when that fails.
        String key = authorizedEntity + "|" + scope;
        String token = preferences.getString(key, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            preferences.edit().putString(key, token).apply();
        }
        return token;
    }
}
