/*
 * Gson fills the three fields from the keys named in the annotations. Message has no getter, so
 * only the return code and the activity payload can be read through this class.
 */
package com.torlanix.data.model.activity;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the activity detail call: return code, message and the activity.
 */
public class ActivityDetail {

    @SerializedName("ReturnCode")
    private String returnCode;

    @SerializedName("Data")
    private ActivityDetailData data;

    @SerializedName("Message")
    private String message;

    public String getReturnCode() {
        return returnCode;
    }

    public ActivityDetailData getActivityDataDetail() {
        return data;
    }
}
