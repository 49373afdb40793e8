/*
 * Overrides only onMeasure. It lets ImageView measure first, then replaces the height with width ×
 * intrinsic height ÷ intrinsic width of the current drawable, ignoring the height spec.
 */
package com.torlanix.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * Main picture of an info module article: it fills its width and takes the height that keeps the
 * loaded picture's aspect ratio. Before a picture is loaded it keeps the measured size.
 */
public class InfoModuleDetailMainImageView extends AppCompatImageView {

    public InfoModuleDetailMainImageView(Context context) {
        super(context);
    }

    public InfoModuleDetailMainImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InfoModuleDetailMainImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Runs first so that getMeasuredWidth below holds the width the parent allowed.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        Drawable drawable = getDrawable();
        // Drawables without an intrinsic size, such as colours, report -1, and a zero intrinsic
        // width would divide by zero, so those cases keep the measured size.
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            // For example a 600x400 picture in a 360px wide view gets 240px of height.
            final int width = getMeasuredWidth();
            // Multiplying before dividing keeps integer precision; the result is truncated, so a
            // 601x400 picture in 360px gives 239.
            final int height = width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
            setMeasuredDimension(width, height);
        }
    }
}
