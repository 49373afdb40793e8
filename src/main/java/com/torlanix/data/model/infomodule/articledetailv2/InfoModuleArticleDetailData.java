/*
 * Holds one article as Gson reads it from the detail reply's Data object, including its shop and
 * the list of linked product items. Every field is a reference type, so any key missing from the
 * reply leaves its field null.
 */
package com.torlanix.data.model.infomodule.articledetailv2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.torlanix.data.model.infomodule.InfoModuleCommonDetailDataItemList;
import com.torlanix.data.model.infomodule.InfoModuleShop;

import java.util.List;

/**
 * An article with its shop and linked products.
 */
public class InfoModuleArticleDetailData {

    /**
     * Integer rather than int, so a missing Id reads as null here, unlike the list entries where
     * it reads as 0.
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

    @SerializedName("PublishedDate")
    @Expose
    private String publishedDate;

    @SerializedName("Shop")
    @Expose
    private InfoModuleShop shop;

    @SerializedName("ImageUrl")
    @Expose
    private String imageUrl;

    /** The article as HTML. */
    @SerializedName("Content")
    @Expose
    private String content;

    /** Products linked from the article. */
    @SerializedName("ItemList")
    @Expose
    private List<InfoModuleCommonDetailDataItemList> itemList;

    public InfoModuleArticleDetailData() {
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

    public InfoModuleShop getShop() {
        return shop;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getContent() {
        return content;
    }

    /**
     * Null when the reply has no ItemList key; an empty JSON array gives an empty list instead.
     */
    public List<InfoModuleCommonDetailDataItemList> getItemList() {
        return itemList;
    }
}
