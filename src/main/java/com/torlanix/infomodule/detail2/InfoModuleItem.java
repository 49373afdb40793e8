/*
 * Turns article, album or video detail data into one flat item that also records the module type
 * it came from. Every constructor copies id, subtitle and title, and falls back to an empty shop
 * name when the source has no shop. The other fields depend on the source. Articles give a uuid
 * and an image URL, and albums give a uuid and their first gallery image. Videos give a clip link
 * and an empty uuid and leave the image URL null, while the clip link stays null for articles and
 * albums.
 */
package com.torlanix.infomodule.detail2;

import com.torlanix.data.type.InfoModuleType;
import com.torlanix.data.model.infomodule.albumdetailv2.InfoModuleAlbumDetailData;
import com.torlanix.data.model.infomodule.articledetailv2.InfoModuleArticleDetailData;
import com.torlanix.data.model.infomodule.videodetailv2.InfoModuleVideoDetailData;

public class InfoModuleItem {

    /**
     * Module type supplied by the caller, separate from the data object that fills the other
     * fields.
     */
    private InfoModuleType source;
    private Integer itemId;
    private String uuid;
    private String subtitle;
    private String shopName;
    private String title;
    private String imageUrl;
    private String clipLink;

    public InfoModuleType getSource() {
        return source;
    }

    public InfoModuleItem(InfoModuleArticleDetailData source, InfoModuleType sourceType) {
        this.source = sourceType;
        this.itemId = source.getId();
        this.uuid = source.getUuid();
        this.subtitle = source.getSubtitle();
        // A missing shop yields an empty shop name, so getShopName returns null only if the shop
        // object itself returns null.
        if (source.getShop() != null) {
            this.shopName = source.getShop().getShopName();
        } else {
            this.shopName = "";
        }
        this.title = source.getTitle();
        this.imageUrl = source.getImageUrl();
    }

    public InfoModuleItem(InfoModuleAlbumDetailData source, InfoModuleType sourceType) {
        this.source = sourceType;
        this.itemId = source.getId();
        this.uuid = source.getUuid();
        this.subtitle = source.getSubtitle();
        if (source.getShop() != null) {
            this.shopName = source.getShop().getShopName();
        } else {
            this.shopName = "";
        }
        this.title = source.getTitle();
        // Album data carries a gallery rather than one image, so its first entry becomes the image
        // and an empty gallery gives an empty string.
        if (source.getGalleryList().isEmpty()) {
            this.imageUrl = "";
        } else {
            this.imageUrl = source.getGalleryList().get(0);
        }
    }

    public InfoModuleItem(InfoModuleVideoDetailData source, InfoModuleType sourceType) {
        this.source = sourceType;
        this.itemId = source.getId();
        // Video data supplies no uuid here, so it is set to an empty string rather than left null.
        this.uuid = "";
        this.subtitle = source.getSubtitle();
        if (source.getShop() != null) {
            this.shopName = source.getShop().getShopName();
        } else {
            this.shopName = "";
        }
        this.title = source.getTitle();
        this.clipLink = source.getClipLink();
    }

    public Integer getItemId() {
        return itemId;
    }

    public String getUuid() {
        return uuid;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getShopName() {
        return shopName;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getThumbnailUrl() {
        return imageUrl;
    }

    public String getClipLink() {
        return clipLink;
    }
}
