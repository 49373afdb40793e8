/*
 * Answers feature questions by comparing Build.VERSION.SDK_INT with the release at which a
 * framework feature appeared, so callers can branch before using newer APIs. The memory and screen
 * checks read the app-wide context from AppContextProxy, so they work without an activity.
 */
package com.torlanix.module.base.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import com.torlanix.module.base.appinfo.AppContextProxy;

/**
 * Static checks of the platform API level and of the device (memory state, screen size).
 */
public class DeviceUtils2 {

    public static boolean isHoneycombOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean isJellyBeanOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    public static boolean isKitKatOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean isLollipopOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Same answer as isLollipopOrAbove under a second name.
     */
    public static boolean isAtLeastLollipop() {
        return isLollipopOrAbove();
    }

    /**
     * Devices older than Honeycomb lack the newer framework pieces (native action bar, view
     * properties).
     */
    public static boolean isLegacyDevice() {
        return !isHoneycombOrAbove();
    }

    /**
     * View translation properties exist from Honeycomb on.
     */
    public static boolean isParallaxSupported() {
        return isHoneycombOrAbove();
    }

    /**
     * View.animate() exists from Honeycomb MR1 on.
     */
    public static boolean isViewAnimatorSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1;
    }

    /**
     * From Lollipop on the status bar shows a separate (silhouette) notification icon.
     */
    public static boolean supportsNotificationIcon() {
        return isLollipopOrAbove();
    }

    /**
     * View.OnApplyWindowInsetsListener and WindowInsets exist from API 20 on.
     */
    public static boolean supportsWindowInsets() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH;
    }

    /**
     * The native action bar (Honeycomb on) has its full height; older ones need padding.
     */
    public static boolean hasFullActionBarHeight() {
        return isHoneycombOrAbove();
    }

    /**
     * True while the system reports that it is low on memory.
     */
    public static boolean isLowMemory() {
        Context context = AppContextProxy.getInstance().getContext();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // With no activity manager the device is treated as not low on memory.
        if (activityManager == null) {
            return false;
        }
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        // Fills the passed MemoryInfo in place; lowMemory is the system's own flag, not a
        // threshold computed here.
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo.lowMemory;
    }

    /**
     * True on large and extra-large screens.
     */
    public static boolean isTablet() {
        Context context = AppContextProxy.getInstance().getContext();
        // The mask keeps only the size bits of screenLayout, dropping the long and
        // layout-direction bits that share the int.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        // The size constants grow with the screen, so this is true for large and extra-large and
        // false for small, normal and an undefined size.
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
