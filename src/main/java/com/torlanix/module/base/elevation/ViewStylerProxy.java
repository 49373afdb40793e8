/*
 * Provides one process-wide view styler, created lazily by getInstance, whose methods pass their
 * arguments unchanged to the styler given to setDelegate. Code can style views through this single
 * static entry point while the real styler is supplied at startup.
 */
package com.torlanix.module.base.elevation;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

public class ViewStylerProxy implements ViewStyler {

    private static volatile ViewStylerProxy instance;
    /**
     * Null until setDelegate is called. Each method forwards without a check, so styling before
     * injection throws NullPointerException.
     */
    private ViewStyler delegate;

    public void setDelegate(ViewStyler styler) {
        this.delegate = styler;
    }

    public static ViewStylerProxy getInstance() {
        // Double-checked locking with the volatile field: the first test avoids the lock after
        // creation, and the second prevents duplicate construction by racing threads.
        if (null == instance) {
            synchronized (ViewStylerProxy.class) {
                if (null == instance) {
                    instance = new ViewStylerProxy();
                }
            }
        }
        return instance;
    }

    @Override
    public void applyViewStyle(View view, int tintDrawableColorId, int tintTextColorId) {
        delegate.applyViewStyle(view, tintDrawableColorId, tintTextColorId);
    }

    @Override
    public void applyToolbarStyle(Toolbar toolbar) {
        delegate.applyToolbarStyle(toolbar);
    }

    @Override
    public Drawable tintDrawable(Drawable drawable, int tintColor, int tintBackColor) {
        return delegate.tintDrawable(drawable, tintColor, tintBackColor);
    }

    @Override
    public void applyImageStyle(ImageView imageView, int tintDrawableColorId, int tintBackColorId) {
        delegate.applyImageStyle(imageView, tintDrawableColorId, tintBackColorId);
    }
}
