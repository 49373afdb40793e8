/*
 * Presents one entry of the recommendation response as a RecommandationItem;
 * RecommandationFragment builds one per entry. Each getter reads the wrapped InfoModuleData on
 * call, taking the link from its firm URL, the image from its cover image and the id from its
 * content id.
 */
package com.torlanix.infomodule.item;

import com.torlanix.data.model.infomodule.InfoModuleData;

/**
 * Items in UI
 */

public class InfoModuleDataItem implements RecommandationItem {

    private InfoModuleData data;

    public InfoModuleDataItem(InfoModuleData data) {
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
        return this.data.getFirmUrl();
    }

    @Override
    public String getImageUrl() {
        return this.data.getCoverImageUrl();
    }

    @Override
    public int getId() {
        return this.data.getPubContentId();
    }
}
