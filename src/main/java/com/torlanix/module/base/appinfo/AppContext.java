/*
 * Declares app-wide accessors for the application id, the Android context and resources, the shop
 * configuration and a placeholder drawable.
 */
package com.torlanix.module.base.appinfo;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.torlanix.data.ShopConfig;

public interface AppContext {

    String getAppId();

    Context getContext();

    Resources getResources();

    ShopConfig getConfig();

    Drawable getPlaceholder();

}
