/*
 * ImageView measured as a square as wide as the offered width.
 */
package com.torlanix.module.base.views.productinfo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ProductInfoSmallImageView extends ImageView {

    public ProductInfoSmallImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Padding and the height spec are ignored; a width of 200 gives 200x200.
        int size = MeasureSpec.getSize(widthMeasureSpec);

        this.setMeasuredDimension(size, size);

    }
}
