/*
 * Implements ViewStyler by forwarding each call unchanged to the matching static helper in
 * ViewTintUtils, so code that only knows the interface can use this app's tinting. The color pairs
 * keep ViewTintUtils's meaning: the first value covers pressed, active, selected and checked
 * states, and the second covers all others.
 */
package com.torlanix.theme;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import com.torlanix.module.base.elevation.ViewStyler;

public class ViewTintAdapter implements ViewStyler {
    @Override
    public void applyViewStyle(View view, int colorValue, int defaultValue) {
        ViewTintUtils.tintBackground(view, colorValue, defaultValue);
    }

    @Override
    public void applyToolbarStyle(Toolbar toolbar) {
        // Takes no colors because ViewTintUtils reads the header and icon colors from ThemeColors
        // itself.
        ViewTintUtils.tintToolbar(toolbar);
    }

    @Override
    public Drawable tintDrawable(Drawable drawable, int colorValue, int defaultValue) {
        // Returns a wrapped, mutated copy; callers must use the returned drawable for the tint to
        // show.
        return ViewTintUtils.tintDrawable(drawable, colorValue, defaultValue);
    }

    @Override
    public void applyImageStyle(ImageView imageView, int colorValue, int defaultValue) {
        ViewTintUtils.tintImageView(imageView, colorValue, defaultValue);
    }
}
