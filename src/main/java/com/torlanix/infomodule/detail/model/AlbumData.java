/*
 * A read-only row that passes the wrapped album data through. Every getter reads that data when it
 * is called, so the data must not be null.
 */
package com.torlanix.infomodule.detail.model;

import com.torlanix.data.model.infomodule.albumdetailv2.InfoModuleAlbumDetailData;

import java.util.List;

/**
 * The album row of the detail list: title, date, gallery pictures and introduction.
 */
public class AlbumData implements DetailItem {

    private InfoModuleAlbumDetailData data;

    public AlbumData(InfoModuleAlbumDetailData data) {
        this.data = data;
    }

    @Override
    public int getViewType() {
        return 3;
    }

    public String getTitle() {
        return data.getTitle();
    }

    /**
     * Exposed as the post date, but it reads the album's published date.
     */
    public String getPostDate() {
        return data.getPublishedDate();
    }

    public List<String> getImageUrls() {
        return data.getGalleryList();
    }

    public String getIntroduction() {
        return data.getIntroduction();
    }
}
