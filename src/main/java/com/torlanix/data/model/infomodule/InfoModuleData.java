/*
 * Read-only Gson model of one entry in the Data list of InfoModuleRecommandation. Every string
 * stays null and pubContentId stays 0 when the reply omits its key.
 */
package com.torlanix.data.model.infomodule;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One recommended article, album or video. type is an InfoModuleType name; firmUrl is the video
 * link.
 */
public class InfoModuleData {

    @SerializedName("PubContentId")
    @Expose
    private int pubContentId;

    @SerializedName("Type")
    @Expose
    private String type;

    @SerializedName("Title")
    @Expose
    private String title;

    @SerializedName("Subtitle")
    @Expose
    private String subtitle;

    /**
     * Kept as the raw string from the reply; unlike TorlanixDate fields, it is not parsed into a
     * time here.
     */
    @SerializedName("PublishedDate")
    @Expose
    private String publishedDate;

    @SerializedName("CoverImageUrl")
    @Expose
    private String coverImageUrl;

    @SerializedName("FirmUrl")
    @Expose
    private String firmUrl;

    public InfoModuleData() {
    }

    public int getPubContentId() {
        return pubContentId;
    }

    public String getType() {
        // Holds the type name as text; matching it against InfoModuleType is left to the caller.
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

    public String getCoverImageUrl() {
        return coverImageUrl;
    }

    public String getFirmUrl() {
        return firmUrl;
    }
}
