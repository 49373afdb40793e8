/*
 * Gson target for the Data object of the balance response, which MemberRewardPointRoot wraps.
 */
package com.torlanix.data.model.reward;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The member's reward point balance.
 */
public class MemberRewardPointDatum {

    /**
     * An int; a missing key leaves it at 0, the same as a zero balance.
     */
    @SerializedName("MemberRewardPoint")
    @Expose
    private int memberRewardPoint;

    public MemberRewardPointDatum() {
    }

    public int getMemberRewardPoint() {
        return memberRewardPoint;
    }
}
