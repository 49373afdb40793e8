/*
 * Caps a RelativeLayout's height at a maxHeight read from XML attributes. onMeasure shrinks the
 * height spec's size to the cap but keeps its mode, then lets RelativeLayout measure as usual.
 */
package com.torlanix.promote.v2.categoryTree.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.torlanix.AppResources;

public class MaxLimitedRelativeLayout extends RelativeLayout {
    /**
     * This is a pixel cap, and it stays 0 when the view is built from code, since only the
     * attribute constructors read it.
     */
    private int        maxHeight;
    public MaxLimitedRelativeLayout(Context context) {
        super(context);
    }

    public MaxLimitedRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray array = getContext().obtainStyledAttributes(attrs,
                AppResources.StyleableRes.MaxLimitedRelativeLayout);
        // The value defaults to 0 when the attribute is absent, and recycle must come after the
        // read.
        maxHeight = array.getDimensionPixelSize(AppResources.StyleableRes.MaxLimitedRelativeLayout_maxHeight, 0);
        array.recycle();
    }

    public MaxLimitedRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measureSpecHeight = MeasureSpec.getSize(heightMeasureSpec);
        // For example, AT_MOST 800 with maxHeight 500 becomes AT_MOST 500. With maxHeight 0, any
        // positive size is cut to 0.
        if (measureSpecHeight > maxHeight) {
            int mode = MeasureSpec.getMode(heightMeasureSpec);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, mode);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
