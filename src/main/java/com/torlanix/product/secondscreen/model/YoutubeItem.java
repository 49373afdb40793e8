/*
 * Immutable list item holding a non-null video id, which the YouTube view holder turns into a
 * thumbnail URL.
 */
package com.torlanix.product.secondscreen.model;

import android.support.annotation.NonNull;

import com.torlanix.product.ProductItem;

public class YoutubeItem implements ProductItem {

    @NonNull
    private String videoId;

    public YoutubeItem(@NonNull String videoId) {
        this.videoId = videoId;
    }

    @NonNull
    public String getVideoId() {
        return videoId;
    }
}
