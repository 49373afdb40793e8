/*
 * Declares view styling operations: tinting a drawable, and applying a style or tint colours to a
 * toolbar, a general view or an image view.
 */
package com.torlanix.module.base.elevation;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

public interface ViewStyler {

    Drawable tintDrawable(Drawable drawable, int tintColor, int tintBackColor);

    void applyToolbarStyle(Toolbar toolbar);

    void applyViewStyle(View view, int tintDrawableColorId, int tintTextColorId);

    void applyImageStyle(ImageView imageView, int tintDrawableColorId, int tintBackColorId);
}
