/*
 * Gson target of the balance response; the balance itself is reached through getDatum().
 */
package com.torlanix.data.model.reward;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response of the member's reward point balance request.
 */
public class MemberRewardPointRoot {

    @SerializedName("ReturnCode")
    @Expose
    private String returnCode;

    /**
     * The Java field is named datum, but it is read from the JSON key Data. It is null when that
     * key is absent.
     */
    @SerializedName("Data")
    @Expose
    private MemberRewardPointDatum datum;

    public MemberRewardPointRoot() {
    }

    public String getReturnCode() {
        return returnCode;
    }

    public MemberRewardPointDatum getDatum() {
        return datum;
    }
}
