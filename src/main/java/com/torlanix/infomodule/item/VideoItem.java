/*
 * Presents one video list entry as a RecommandationItem, reading from the wrapped
 * VideoModuleDataList on each call. getImageUrl always returns an empty string; the link is the
 * clip link, from which the view holder derives a thumbnail for video rows.
 */
package com.torlanix.infomodule.item;

import com.torlanix.data.model.infomodule.videolist.VideoModuleDataList;

public class VideoItem implements RecommandationItem {

    private VideoModuleDataList data;

    public VideoItem(VideoModuleDataList data) {
        this.data = data;
    }

    @Override
    public String getTitle() {
        return this.data.getTitle();
    }

    @Override
    public String getSubtitle() {
        return this.data.getSubtitle();
    }

    @Override
    public String getPublishDate() {
        return this.data.getPublishedDate();
    }

    @Override
    public String getType() {
        return this.data.getType();
    }

    @Override
    public String getLink() {
        return this.data.getClipLink();
    }

    @Override
    public String getImageUrl() {
        return "";
    }

    @Override
    public int getId() {
        return this.data.getId();
    }
}
