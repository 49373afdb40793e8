/*
 * Checks that let the login module tell the cart activity and web fragments apart from other
 * screens.
 */
package com.torlanix.module.base.callback;

import android.support.v4.app.Fragment;

/**
 * Tells the login module which of the app's screens it is dealing with.
 */
public interface StorageModule {

    boolean isCartActivity(Object activity);

    boolean isWebFragment(Fragment fragment);
}
