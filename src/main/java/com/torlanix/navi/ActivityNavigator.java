/*
 * Gives a short-lived wrapper around the application's NavigationFactory. It turns layout template
 * data and notification messages into Navigator objects by delegating each call to the factory.
 */
package com.torlanix.navi;

import android.content.Context;

import com.torlanix.data.model.NotifyMessage;
import com.torlanix.data.model.layout.LayoutTemplateData;
import com.torlanix.locator.NavigationFactory;
import com.torlanix.locator.NavigationProvider;
import com.torlanix.module.base.navigation.Navigator;

/**
 * Reaches the app's NavigationFactory (the Application is the NavigationProvider) from any
 * context, and resolves layout templates and notification messages to navigators through it.
 */
public class ActivityNavigator {

    /**
     * Fetched once in from and used by both resolve and navigate.
     */
    private final NavigationFactory factory;

    private ActivityNavigator(NavigationFactory factory) {
        this.factory = factory;
    }

    public static NavigationFactory getNavigationFactory(Context context) {
        // The application context must implement NavigationProvider. Otherwise this cast throws
        // ClassCastException for any context passed in.
        return ((NavigationProvider) context.getApplicationContext()).getNavigationFactory();
    }

    public static ActivityNavigator from(Context context) {
        return new ActivityNavigator(getNavigationFactory(context));
    }

    /**
     * Same as from: each call builds a new ActivityNavigator, with no caching.
     */
    public static ActivityNavigator getInstance(Context context) {
        return from(context);
    }

    public Navigator resolve(LayoutTemplateData data, int shopId) {
        // shopId is passed unchanged to the factory together with the template data.
        return factory.createForLayoutTemplate(data, shopId);
    }

    public Navigator navigate(NotifyMessage message) {
        return factory.createForNotifyMessage(message);
    }
}
