/*
 * Presents one album list entry as a RecommandationItem, reading each field from the wrapped
 * AlbumModuleDataList at call time. It has no link, so getLink always returns an empty string;
 * every other getter needs the wrapped object to be non-null.
 */
package com.torlanix.infomodule.item;

import com.torlanix.data.model.infomodule.albumlist.AlbumModuleDataList;

/**
 * Items in UI
 */

public class AlbumItem implements RecommandationItem {

    private AlbumModuleDataList data;

    public AlbumItem(AlbumModuleDataList data) {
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
        return this.data.getPublishDate();
    }

    @Override
    public String getType() {
        return this.data.getType();
    }

    @Override
    public String getLink() {
        return "";
    }

    @Override
    public String getImageUrl() {
        return this.data.getImageUrl();
    }

    @Override
    public int getId() {
        return this.data.getId();
    }
}
