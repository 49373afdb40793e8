/*
 * Gson wrapper of the category page reply: the return code and the SalePageListData payload can be
 * read, and the message is stored without a getter.
 */
package com.torlanix.data.model.category;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the sale pages by category call.
 */
public class SalePageListReturnCode {

    @SerializedName("ReturnCode")
    private String returnCode;

    @SerializedName("Data")
    private SalePageListData data;

    @SerializedName("Message")
    private String message;

    public String getReturnCode() {
        return returnCode;
    }

    public SalePageListData getData() {
        return data;
    }
}
