package com.torlanix.data.model.fanpage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One post of the Facebook fan page feed. type is "status", "photo", "link" or "video"; status_type
 * tells videos apart ("added_video").
 */
public class FBData {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("type")
    @Expose
    private String type;

    @SerializedName("status_type")
    @Expose
    private String statusType;

    @SerializedName("link")
    @Expose
    private String link;

    public FBData() {
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getStatusType() {
        return statusType;
    }

    public String getLink() {
        return link;
    }
}
