/*
 * Image view whose height comes from its available width instead of the height the parent offers;
 * every constructor sets centre-crop scaling so the image fills that box and any overflow is
 * cropped.
 */
package com.torlanix.product.secondscreen.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that make width:height = 16:9, depends on the layout width.
 */
public class YoutubeThumbnailImageView extends ImageView {

    public YoutubeThumbnailImageView(Context context) {
        super(context);
        configureScaleType();
    }

    public YoutubeThumbnailImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        configureScaleType();
    }

    public YoutubeThumbnailImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        configureScaleType();
    }

    public YoutubeThumbnailImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        configureScaleType();
    }

    private void configureScaleType() {
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Make sure the horizontal padding was concerned.
        float horizontalPadding = getPaddingLeft() + getPaddingRight();
        // Width is the offered size minus left and right padding, and height is width * 9 / 16 in
        // integer maths: with 1080 offered and 16 padding per side, width is 1048 and height 589.
        int actualWidth = Math.round(MeasureSpec.getSize(widthMeasureSpec) - horizontalPadding);
        // 16 : 9
        setMeasuredDimension(actualWidth, actualWidth * 9 / 16);
    }
}
