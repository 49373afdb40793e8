/*
 * Loads an image, chosen by numeric id and size type, into the given ImageView.
 */
package com.torlanix.module.coupon.service;

import android.widget.ImageView;

public interface CouponImageLoader {
    void loadImage(ImageView imageView, int imageId, int sizeType);
}
