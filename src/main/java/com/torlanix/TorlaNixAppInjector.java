/*
 * Lets code outside the app class assign the Dagger activity injector to the app's
 * activityInjector field.
 */
package com.torlanix;

import android.app.Activity;

import dagger.android.DispatchingAndroidInjector;

public final class TorlaNixAppInjector {

    public static void setActivityInjector(
            TorlaNixApp app,
            DispatchingAndroidInjector<Activity> activityInjector) {
        app.activityInjector = activityInjector;
    }

}
