/*
 * Holds one article entry of the list reply, read by Gson from the keys given in each
 * SerializedName; the getters return the stored values unchanged.
 */
package com.torlanix.data.model.infomodule.articlelist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One article of the article list; type is an InfoModuleType name.
 */
public class ArticleModuleDataList {

    /**
     * A primitive, so an entry lacking an Id key reads as 0, not null.
     */
    @SerializedName("Id")
    @Expose
    private int id;

    /**
     * Kept as the raw text of the reply, so an unknown type name passes through without any check
     * here.
     */
    @SerializedName("Type")
    @Expose
    private String type;

    @SerializedName("Title")
    @Expose
    private String title;

    @SerializedName("Subtitle")
    @Expose
    private String subtitle;

    @SerializedName("PublishedDate")
    @Expose
    private String publishedDate;

    @SerializedName("ImageUrl")
    @Expose
    private String imageUrl;

    public ArticleModuleDataList() {
    }

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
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

    public String getImageUrl() {
        return imageUrl;
    }
}
