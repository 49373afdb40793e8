/*
 * Provides a lazily created singleton that answers every environment getter by forwarding it to
 * the delegate given to setDelegate. Modules can then read shop configuration or resources through
 * one static entry point.
 */
package com.torlanix.module.base.appinfo;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.torlanix.data.ShopConfig;

public class AppContextProxy implements AppContext {
    private volatile static AppContextProxy sInstance;

    public void setDelegate(AppContext delegate) {
        mDelegate = delegate;
    }

    /**
     * Every getter dereferences this without a null check, so setDelegate must run before the
     * first getter call.
     */
    private AppContext mDelegate;

    public static AppContextProxy getInstance() {
        // Double-checked locking: the unlocked test avoids synchronizing on every call, and the
        // locked retest ensures only one instance is ever created.
        if (null == sInstance) {
            synchronized (AppContextProxy.class) {
                if (null == sInstance) {
                    sInstance = new AppContextProxy();
                }
            }
        }
        return sInstance;
    }

    @Override
    public String getAppId() {
        return mDelegate.getAppId();
    }

    @Override
    public Context getContext() {
        return mDelegate.getContext();
    }

    @Override
    public Resources getResources() {
        return mDelegate.getResources();
    }

    @Override
    public ShopConfig getConfig() {
        return mDelegate.getConfig();
    }

    @Override
    public Drawable getPlaceholder() {
        return mDelegate.getPlaceholder();
    }

}
