/*
 * Image view that is always as tall as it is wide.
 */
package com.torlanix.shoppingcart.v4.checksalepage.buyextra;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class SalePageSquareView extends AppCompatImageView {

    public SalePageSquareView(Context context) {
        super(context);
    }

    public SalePageSquareView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SalePageSquareView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the width from its spec and ignores the height spec, so a 120 px width measures
        // 120 by 120; super.onMeasure is not called.
        int size = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(size, size);
    }
}
