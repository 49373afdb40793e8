/*
 * Stacks a full-size, centre-cropped ImageView and a full-size translucent white view inside a
 * RelativeLayout. The mask starts GONE, and callers switch it with setMaskVisibility and set the
 * picture through getImageView.
 */
package com.torlanix.module.base.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * An image with a translucent white mask laid over it, shown for items that are no longer
 * available. The mask is hidden until setMaskVisibility shows it.
 */
public class MaskImageView extends RelativeLayout {

    /**
     * White at alpha 0x99 out of 0xFF, about 60% opaque, so the image shows faintly through.
     */
    private static final int MASK_COLOR = Color.argb(0x99, 0xFF, 0xFF, 0xFF);

    private ImageView imageView;
    private View maskView;

    public MaskImageView(Context context) {
        super(context);
        initViews();
    }

    public MaskImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MaskImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The image is added first and the mask second, so the mask draws on top; both fill the
        // view.
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        maskView = new View(getContext());
        maskView.setBackgroundColor(MASK_COLOR);
        maskView.setVisibility(GONE);
        addView(maskView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ImageView getImageView() {
        // This view has no image setter of its own, so callers set the picture on the inner view
        // directly.
        return imageView;
    }

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE.
     */
    public void setMaskVisibility(int visibility) {
        maskView.setVisibility(visibility);
    }
}
