package com.google.android.instantapps;

import android.content.Context;
import android.os.Build;

/**
 * Stand-in for the Instant Apps library's InstantApps (not served for this build): asks the
 * platform whether this app runs as an instant app (possible from Android 8.0 on).
 */
public final class InstantApps {

    private InstantApps() {
    }

    public static boolean isInstantApp(Context context) {
        // Below Android 8.0 this always gives false, unlike the Instant Apps library, which also
        // detects instant apps run through Google Play services there.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && context.getPackageManager().isInstantApp();
    }
}
