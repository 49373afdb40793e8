/*
 * Gson target of the activity detail response. The activity sits in datum under the JSON key Data,
 * and Message is kept beside the return code.
 */
package com.torlanix.data.model.reward;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response of the reward point activity detail request.
 */
public class RewardPointDetailRoot {

    @SerializedName("ReturnCode")
    @Expose
    private String returnCode;

    /**
     * Null when Data is absent.
     */
    @SerializedName("Data")
    @Expose
    private RewardPointDetailDatum datum;

    @SerializedName("Message")
    @Expose
    private String message;

    public RewardPointDetailRoot() {
    }

    public String getReturnCode() {
        return returnCode;
    }

    public RewardPointDetailDatum getDatum() {
        return datum;
    }

    public String getMessage() {
        return message;
    }
}
