/*
 * Shared contract for objects that can navigate from a Context.
 */
package com.torlanix.module.base.navigation;

import android.content.Context;

public interface Navigator {
    void navigate(Context context);

    boolean isAnimated();

    Navigator setAnimated(final boolean animated);
}
