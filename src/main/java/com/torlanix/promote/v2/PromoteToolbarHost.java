/*
 * Lets a promotion fragment drive the host's toolbar colour, app bar elevation and background,
 * read the toolbar height, and apply a scroll fade. PromoteActivity implements it and reads the
 * alpha as 0–255.
 */
package com.torlanix.promote.v2;

import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;

import com.torlanix.module.base.ui.ElevationLevel;

public interface PromoteToolbarHost {
    void setToolbarColor(@ColorInt int bgColor);
    void setToolbarBlendColor(int alpha,@ColorInt int color);
    void setAppBarStyle(ElevationLevel appBarStyle);
    void setAppBarBackground(@DrawableRes int resid);
    int getToolbarHeight();
    void setScrollOffset(float offsetY);
}
