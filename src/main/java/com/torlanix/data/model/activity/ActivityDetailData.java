/*
 * Read-only holder that Gson fills from the reply JSON and that both ActivityDetail and
 * ActivityList carry as payload; each field stays null when its key is absent.
 */
package com.torlanix.data.model.activity;

import com.google.gson.annotations.SerializedName;

/**
 * One shop activity (campaign page): its id, name and the URL of its page.
 */
public class ActivityDetailData {

    @SerializedName("ActivityId")
    private String activityId;

    @SerializedName("ActivityName")
    private String activityName;

    @SerializedName("ActivityUrl")
    private String activityUrl;

    public String getActivityId() {
        return activityId;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getActivityUrl() {
        return activityUrl;
    }
}
