/*
 * Envelope of ReturnCode, Data and Message parsed by SerializedName keys; getters cover the code
 * and Data, whose ShopInformationData splits into the three tabs.
 */
package com.torlanix.data.model.shopintroduction;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the shop information call.
 */
public class ShopInformation {

    @SerializedName("ReturnCode")
    private String returnCode;

    @SerializedName("Data")
    private ShopInformationData data;

    @SerializedName("Message")
    private String message;

    public String getReturnCode() {
        return returnCode;
    }

    public ShopInformationData getData() {
        return data;
    }
}
