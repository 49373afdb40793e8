/*
 * Gson target of the activity list response. The entries sit two levels down: Data is parsed into
 * the nested RewardPointListDatum, whose RewardPointList key holds them. Reading them takes
 * getRewardPointListDatum().getRewardPointLists(), with a null check at each level.
 */
package com.torlanix.data.model.reward;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Response of the reward point activity list request.
 */
public class RewardPointRoot {

    @SerializedName("ReturnCode")
    @Expose
    private String returnCode;

    @SerializedName("Data")
    @Expose
    private RewardPointListDatum rewardPointListDatum;

    @SerializedName("Message")
    @Expose
    private String message;

    public RewardPointRoot() {
    }

    public String getReturnCode() {
        return returnCode;
    }

    public RewardPointListDatum getRewardPointListDatum() {
        return rewardPointListDatum;
    }

    public String getMessage() {
        return message;
    }

    /**
     * The shop's reward point activities.
     */
    public static class RewardPointListDatum {

        /**
         * No initializer, so the list is null, not empty, if the key is absent.
         */
        @SerializedName("RewardPointList")
        @Expose
        private ArrayList<RewardPointList> rewardPointLists;

        public RewardPointListDatum() {
        }

        public ArrayList<RewardPointList> getRewardPointLists() {
            return rewardPointLists;
        }
    }
}
