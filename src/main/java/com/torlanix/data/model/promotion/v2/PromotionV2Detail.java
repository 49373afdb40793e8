/*
 * Gson target for the promotion detail response. The promotion inside data is Parcelable, but this
 * wrapper is not.
 */
package com.torlanix.data.model.promotion.v2;

import com.google.gson.annotations.SerializedName;

/**
 * Response of a promotion's detail (second API): ReturnCode, Message and the promotion in Data.
 */
public class PromotionV2Detail {

    @SerializedName("ReturnCode")
    private String returnCode;
    /**
     * Null when the response has no Data key.
     */
    @SerializedName("Data")
    private PromotionV2Data data;
    @SerializedName("Message")
    private String message;

    public String getReturnCode() {
        return returnCode;
    }

    public PromotionV2Data getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
