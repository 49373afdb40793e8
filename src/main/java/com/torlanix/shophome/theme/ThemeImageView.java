/*
 * Image pager adapter whose pages are AspectRatioImageViews, built with the given span count and
 * height listener.
 */
package com.torlanix.shophome.theme;

import android.content.Context;
import android.widget.ImageView;

import com.torlanix.shopapp.theme.view.ImageUrlPagerAdapter;
import com.torlanix.ui.AspectRatioImageView;

import java.util.List;

public class ThemeImageView extends ImageUrlPagerAdapter {

    private int spanCount;
    private AspectRatioImageView.OnHeightMeasuredListener imageListener;

    public ThemeImageView(
            Context context,
            List<String> resources,
            int spanCount,
            AspectRatioImageView.OnHeightMeasuredListener listener) {
        super(context, resources);
        this.spanCount = spanCount;
        this.imageListener = listener;
    }

    @Override
    protected ImageView createImageView() {
        // context comes from the superclass. Every page view gets the same span count and
        // listener.
        return new AspectRatioImageView(context, spanCount, imageListener);
    }
}
