/*
 * Read-only Gson model. Code is a primitive int, so a reply without a Code key reads as 0, which
 * matches none of the codes listed above.
 */
package com.torlanix.data.model.appmain;

import com.google.gson.annotations.SerializedName;

/**
 * One announcement action. Code 201 is a notice, 101 a mandatory update and 103 an optional
 * update; Frequency "once" shows it a single time per AnnouncementId.
 */
public class AnnouncementAction {

    /**
     * The key by which a once action is remembered as shown; null when the reply omits it.
     */
    @SerializedName("AnnouncementId")
    private String announcementId;

    @SerializedName("Code")
    private int code;

    @SerializedName("Frequency")
    private String frequency;

    @SerializedName("Message")
    private String message;

    public String getAnnouncementId() {
        return announcementId;
    }

    public int getCode() {
        return code;
    }

    public String getFrequency() {
        return frequency;
    }

    public String getMessage() {
        return message;
    }
}
