/*
 * ImageView measured as a square whose side is the offered width minus the horizontal padding.
 */
package com.torlanix.module.base.views.productinfo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ProductInfoLargeImageView extends ImageView {

    public ProductInfoLargeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        float paddingRightAndLeft = getPaddingLeft() + getPaddingRight();
        // The height spec is ignored; e.g. width 400 with padding 16 and 16 gives 368x368.
        int size = Math.round(MeasureSpec.getSize(widthMeasureSpec) - paddingRightAndLeft);

        this.setMeasuredDimension(size, size);
    }
}
