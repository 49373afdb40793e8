/*
 * Read-only Gson model of an album payload: the album's own text fields, a nested InfoModuleShop
 * and a list of InfoModuleCommonDetailDataItemList products. Lists and nested objects stay null
 * when their keys are absent, so callers check them before use.
 */
package com.torlanix.data.model.infomodule.albumdetailv2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.torlanix.data.model.infomodule.InfoModuleCommonDetailDataItemList;
import com.torlanix.data.model.infomodule.InfoModuleShop;

import java.util.List;

/**
 * An album with its shop and linked products.
 */
public class InfoModuleAlbumDetailData {

    /**
     * A boxed Integer, so a missing id stays null instead of becoming 0, as the int ids of the
     * other info module models do.
     */
    @SerializedName("Id")
    @Expose
    private Integer id;

    @SerializedName("Uuid")
    @Expose
    private String uuid;

    @SerializedName("Title")
    @Expose
    private String title;

    @SerializedName("Subtitle")
    @Expose
    private String subtitle;

    /**
     * Raw text from the reply; no date parsing happens here.
     */
    @SerializedName("PublishedDate")
    @Expose
    private String publishedDate;

    @SerializedName("Shop")
    @Expose
    private InfoModuleShop shop;

    /** Picture URLs of the album. */
    @SerializedName("GalleryList")
    @Expose
    private List<String> galleryList;

    @SerializedName("Introduction")
    @Expose
    private String introduction;

    /** Products linked from the album. */
    @SerializedName("ItemList")
    @Expose
    private List<InfoModuleCommonDetailDataItemList> itemList;

    public InfoModuleAlbumDetailData() {
    }

    public Integer getId() {
        return id;
    }

    public String getUuid() {
        return uuid;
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

    /**
     * Null when the reply has no Shop object.
     */
    public InfoModuleShop getShop() {
        return shop;
    }

    public List<String> getGalleryList() {
        return galleryList;
    }

    public String getIntroduction() {
        return introduction;
    }

    /**
     * Returns the parsed list itself, so changes made through it alter this object.
     */
    public List<InfoModuleCommonDetailDataItemList> getItemList() {
        return itemList;
    }
}
