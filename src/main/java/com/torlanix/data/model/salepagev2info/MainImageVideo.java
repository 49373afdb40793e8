/*
 * Holds one string filled from the VideoUrl key; both Data and SalePageAdditionalInfoData reuse
 * it, and it has no setter.
 */
package com.torlanix.data.model.salepagev2info;

import com.google.gson.annotations.SerializedName;

/**
 * The main video of a sale page (a YouTube URL).
 */
public class MainImageVideo {

    @SerializedName("VideoUrl")
    private String videoUrl;

    public String getVideoUrl() {
        return videoUrl;
    }
}
