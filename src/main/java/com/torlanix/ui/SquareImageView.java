/*
 * An image view made square after normal measuring, copying the measured width into the height or
 * the measured height into the width as the accordingTo attribute selects.
 */
package com.torlanix.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.torlanix.AppResources;

public class SquareImageView extends AppCompatImageView {

    /**
     * The mode to sizing according to width (0: the height is set to the
     * measured width) or height (1: the width is set to the measured height).
     */
    private int aspectMode;

    public SquareImageView(Context context) {
        super(context);
        this.readAttributes(null, 0);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.readAttributes(attrs, 0);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.readAttributes(attrs, defStyle);
    }

    private void readAttributes(AttributeSet attrs, int defStyle) {
        // Width-based mode is the default when the attribute has no value.
        this.aspectMode = 0;

        final TypedArray typedArray = getContext()
                .obtainStyledAttributes(attrs,
                        AppResources.StyleableRes.SquareImageView,
                        defStyle, 0);

        if (typedArray.hasValue(AppResources.StyleableRes.SquareImageView_accordingTo)) {
            this.aspectMode = typedArray.getInt(AppResources.StyleableRes.SquareImageView_accordingTo, 0);
        }

        // Returns the shared attribute storage for reuse; it must come after the last read.
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // e.g. when super measures 300×200, mode 0 gives 300×300, mode 1 gives 200×200, and any
        // other value keeps 300×200.
        if (this.aspectMode == 0) {
            final int width = this.getMeasuredWidth();
            this.setMeasuredDimension(width, width);
        } else if (this.aspectMode == 1) {
            final int height = this.getMeasuredHeight();
            this.setMeasuredDimension(height, height);
        }
    }
}
