package com.torlanix.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that measures itself from the aspect ratio of its drawable, based on the available width.
 */
public class ImageViewScaleTypeTopCrop extends ImageView {

    public ImageViewScaleTypeTopCrop(Context context) {
        super(context);
    }

    public ImageViewScaleTypeTopCrop(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageViewScaleTypeTopCrop(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // size the image view according to the aspect ratio of the original image
        if (d != null) {
            // Landscape and square drawables keep the width and set height = width × h / w, rounded
            // up, e.g. 100 px wide with 200x100 gives 50.
            // (The width stays as the spec gave it.)
            if (d.getIntrinsicWidth() >= d.getIntrinsicHeight()) {
                height = (int) Math.ceil((float) width * d.getIntrinsicHeight() / d.getIntrinsicWidth());
            } else {
                // Portrait drawables keep the width and set height = width × h / w, rounded up,
                // e.g. 100 px with 100x300 gives 300.
                height = (int) Math.ceil((float) width * d.getIntrinsicHeight() / d.getIntrinsicWidth());
            }
            setMeasuredDimension(width, height);
        } else {
            // Without a drawable, ImageView measures normally.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

}
