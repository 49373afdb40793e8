/*
 * Sizes an image view to the full width its parent offers, less horizontal padding, and derives
 * the height from a width-to-height ratio, then reports that height to an optional listener. The
 * ratio is the drawable's intrinsic width over either the fixed width given at construction or the
 * drawable's intrinsic height. Both sides of the ratio go through pxToDp first. With no drawable
 * the view measures to zero and the listener is not called.
 */
package com.torlanix.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.torlanix.TorlaNixApp;
import com.torlanix.module.base.ui.DimensionUtils;

public class AspectRatioImageView extends ImageView {

    private OnHeightMeasuredListener heightListener;
    private int fixedWidth;

    public AspectRatioImageView(Context context, int fixedWidth, OnHeightMeasuredListener heightListener) {
        super(context);
        this.fixedWidth = fixedWidth;
        this.heightListener = heightListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();

        if (d == null) {
            setMeasuredDimension(0, 0);
        } else {
            float ratio = 0;
            // A non-zero fixedWidth replaces the intrinsic height. For example, an intrinsic width
            // of 200 with fixedWidth 100 gives a ratio near 2, so 600 px of available width yields
            // a height of about 300.
            if (this.fixedWidth != 0) {
                ratio = ((float) DimensionUtils.pxToDp(d.getIntrinsicWidth(), TorlaNixApp.getAppResources()
                        .getDisplayMetrics())) /
                        (DimensionUtils.pxToDp(fixedWidth, TorlaNixApp.getAppResources()
                                .getDisplayMetrics()));
            } else {
                ratio = ((float) DimensionUtils.pxToDp(d.getIntrinsicWidth(), TorlaNixApp.getAppResources()
                        .getDisplayMetrics())) /
                        (DimensionUtils.pxToDp(d.getIntrinsicHeight(), TorlaNixApp.getAppResources()
                                .getDisplayMetrics()));
            }

            // Despite its name, this holds the left plus right padding in pixels, not a ratio.
            float paddingRatio = getPaddingLeft() + getPaddingRight();
            int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
            int width = Math.round(parentWidth - paddingRatio);
            int height = Math.round((float) width / ratio);

            setMeasuredDimension(width, height);

            // This runs on every measure pass, so the listener may hear the same height several
            // times.
            if (heightListener != null) {
                heightListener.onHeightMeasured(height);
            }
        }
    }

    public interface OnHeightMeasuredListener {
        void onHeightMeasured(int maxHeight);
    }
}
