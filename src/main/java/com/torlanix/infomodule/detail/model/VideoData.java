/*
 * A read-only row over the wrapped video data. The getters read through it on each call, so it
 * must not be null.
 */
package com.torlanix.infomodule.detail.model;

import com.torlanix.data.model.infomodule.videodetailv2.InfoModuleVideoDetailData;

/**
 * The video row of the detail list: title, date, HTML content and the clip's YouTube link.
 */
public class VideoData implements DetailItem {

    private InfoModuleVideoDetailData data;

    public VideoData(InfoModuleVideoDetailData data) {
        this.data = data;
    }

    @Override
    public int getViewType() {
        return 4;
    }

    public String getTitle() {
        return data.getTitle();
    }

    public String getPostDate() {
        return data.getPublishedDate();
    }

    public String getContent() {
        return data.getContent();
    }

    /**
     * Named as the video URL, but it returns the data's clip link unchanged.
     */
    public String getVideoUrl() {
        return data.getClipLink();
    }
}
