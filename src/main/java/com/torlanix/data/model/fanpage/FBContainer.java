/*
 * Gson model of the Graph API feed envelope. Only the data array is mapped, and @Expose matters
 * only when the Gson instance excludes unexposed fields.
 */
package com.torlanix.data.model.fanpage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A page of the Facebook fan page feed, as the Graph API returns it.
 */
public class FBContainer {

    @SerializedName("data")
    @Expose
    private List<FBData> data;

    public FBContainer() {
    }

    public List<FBData> getData() {
        return data;
    }
}
