/*
 * Holds one video entry of the list reply as Gson reads it. Unlike the album and article entries,
 * it carries a ClipLink instead of an ImageUrl.
 */
package com.torlanix.data.model.infomodule.videolist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One video of the video list; type is an InfoModuleType name.
 */
public class VideoModuleDataList {

    /**
     * A primitive, so a missing Id key reads as 0 rather than null.
     */
    @SerializedName("Id")
    @Expose
    private int id;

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

    /**
     * Null when the entry has no ClipLink key.
     */
    @SerializedName("ClipLink")
    @Expose
    private String clipLink;

    public VideoModuleDataList() {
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

    public String getClipLink() {
        return clipLink;
    }
}
