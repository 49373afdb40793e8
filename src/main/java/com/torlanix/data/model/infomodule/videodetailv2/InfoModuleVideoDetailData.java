/*
 * Holds one video as Gson reads it from the detail reply's Data object: its texts, shop, clip link
 * and linked product items. It has the same shape as the article detail model, but carries a clip
 * link where that model has an image URL, and it has no Uuid. All fields are reference types, so
 * missing keys read as null.
 */
package com.torlanix.data.model.infomodule.videodetailv2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.torlanix.data.model.infomodule.InfoModuleCommonDetailDataItemList;
import com.torlanix.data.model.infomodule.InfoModuleShop;

import java.util.List;

/**
 * A video with its shop and linked products.
 */
public class InfoModuleVideoDetailData {

    /**
     * Integer, so an absent Id gives null rather than 0.
     */
    @SerializedName("Id")
    @Expose
    private Integer id;

    @SerializedName("Title")
    @Expose
    private String title;

    @SerializedName("Subtitle")
    @Expose
    private String subtitle;

    @SerializedName("PublishedDate")
    @Expose
    private String publishedDate;

    @SerializedName("Shop")
    @Expose
    private InfoModuleShop shop;

    /** The video link (YouTube). */
    @SerializedName("ClipLink")
    @Expose
    private String clipLink;

    /** The description as HTML. */
    @SerializedName("Content")
    @Expose
    private String content;

    /** Products linked from the video. */
    @SerializedName("ItemList")
    @Expose
    private List<InfoModuleCommonDetailDataItemList> itemList;

    public InfoModuleVideoDetailData() {
    }

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getPublishedDate() {
        return publishedDate;
    }

    public InfoModuleShop getShop() {
        return shop;
    }

    public String getClipLink() {
        return clipLink;
    }

    public String getContent() {
        return content;
    }

    /**
     * Null if the reply has no ItemList key, and an empty list if it sends an empty array.
     */
    public List<InfoModuleCommonDetailDataItemList> getItemList() {
        return itemList;
    }
}
