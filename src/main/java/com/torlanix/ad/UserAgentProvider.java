/*
 * Builds a browser-style user agent from the Android release, default locale, device model, build
 * ID and the app's package name and version code. getUserAgent builds the string on its first
 * call, keeps it in a static field and returns that same value afterwards, so later locale changes
 * in the process are not reflected.
 */
package com.torlanix.ad;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

public final class UserAgentProvider {

    private static String userAgent;

    /**
     * Synchronized on the class, so concurrent first calls build and store the string only once. A
     * null context throws even when a value is already cached.
     */
    public synchronized static String getUserAgent(Context context) {
        if (context == null) {
            throw new NullPointerException("Context cannot be null");
        }

        if (userAgent == null) {
            userAgent = buildUserAgent(context);
        }

        return userAgent;
    }

    private static String buildUserAgent(Context context) {
        StringBuilder ua = new StringBuilder();

        // For example, release "9", locale en_US, model "M", build ID "B", package "p.q" and
        // version code 5 give "Mozilla/5.0 (Linux; U; Android9; en_US; M; Build/B) p.q/5".
        ua.append("Mozilla/5.0 (Linux; U; Android");
        ua.append(Build.VERSION.RELEASE);

        Locale loc = Locale.getDefault();
        ua.append("; ").append(loc.toString());

        String model = Build.MODEL;
        if (!TextUtils.isEmpty(model)) {
            ua.append("; ").append(model);
        }

        String id = Build.ID;
        if (!TextUtils.isEmpty(id)) {
            ua.append("; Build/").append(id);
        }

        ua.append(") ");

        String pkgName = context.getPackageName();

        int versionCode;
        try {
            versionCode = context.getPackageManager().getPackageInfo(pkgName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // A failed version lookup still yields a user agent, ending in "/0".
            versionCode = 0;
        }

        ua.append(pkgName).append("/");
        ua.append(versionCode);

        return ua.toString();
    }
}
