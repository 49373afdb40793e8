/*
 * Reuses ImageUrlPagerAdapter for album pictures and changes only how each page's image view is
 * made.
 */
package com.torlanix.infomodule.detail.model;

import android.content.Context;
import android.widget.ImageView;

import com.torlanix.shopapp.theme.view.ImageUrlPagerAdapter;

import java.util.List;

/**
 * Pager adapter of an album's pictures, each filling its page.
 */
public class AlbumAdapterModel extends ImageUrlPagerAdapter {

    public AlbumAdapterModel(Context context, List<String> imageUrls) {
        super(context, imageUrls);
    }

    @Override
    protected ImageView createImageView() {
        ImageView imageView = new ImageView(context);
        // CENTER_CROP scales the picture until it covers the view on both sides and crops whatever
        // is left over.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
