/*
 * Read-only Gson model of one feed post. Every field is a string that stays null when the Graph
 * response omits its key, so callers must check each field before use.
 */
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

    /**
     * The annotation maps the snake_case key to this camelCase field; renaming the field does not
     * affect parsing.
     */
    @SerializedName("status_type")
    @Expose
    private String statusType;

    @SerializedName("link")
    @Expose
    private String link;

    @SerializedName("message")
    @Expose
    private String message;

    /** ISO 8601 with offset, e.g. "2018-06-01T08:30:00+0000". */
    @SerializedName("created_time")
    @Expose
    private String createdTime;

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

    public String getMessage() {
        return message;
    }

    /**
     * Returned as raw text; nothing here parses the offset form described on the field.
     */
    public String getCreatedTime() {
        return createdTime;
    }
}
