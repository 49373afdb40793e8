package com.torlanix.module.base.ui;

import android.support.v4.view.ViewCompat;
import android.view.View;

/**
 * Applies a uniform elevation to views drawn as cards.
 */
public class ViewElevation {

    /**
     * Sets a fixed elevation of 2 on the given view.
     *
     * @param view The view that need to apply this function.
     */
    public static void applyCardElevation(View view) {
        // The elevation value is in pixels, not dp, so it looks smaller on denser screens.
        // ViewCompat makes this call do nothing on platforms without elevation support.
        ViewCompat.setElevation(view, 2);
    }

}
