/*
 * Gson turns the Data array into ActivityDetailData items; the message is stored but has no
 * getter.
 */
package com.torlanix.data.model.activity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the activity list call: return code, message and the shop's current activities.
 */
public class ActivityList {

    @SerializedName("ReturnCode")
    private String returnCode;

    @SerializedName("Data")
    private List<ActivityDetailData> data;

    @SerializedName("Message")
    private String message;

    public String getReturnCode() {
        return returnCode;
    }

    /** Never null: an absent list reads as empty. */
    public List<ActivityDetailData> getActivityListData() {
        // When Data was missing, each call builds a new empty list, so anything added to it is not
        // kept in this object.
        return data != null ? data : new ArrayList<ActivityDetailData>();
    }
}
