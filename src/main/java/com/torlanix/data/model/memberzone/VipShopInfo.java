/*
 * Holds the parsed reply of the VIP shop info request: a return code and a nested data object
 * whose only value is the label for the location binding button. Gson fills the private fields by
 * their JSON keys, and an absent key leaves the field null, so datum can be null.
 */
package com.torlanix.data.model.memberzone;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response envelope of the VIP shop info request.
 */
public class VipShopInfo {

    @SerializedName("ReturnCode")
    @Expose
    private String returnCode;

    @SerializedName("Data")
    @Expose
    private VipShopInfoData datum;

    public VipShopInfo() {
    }

    public String getReturnCode() {
        return returnCode;
    }

    public VipShopInfoData getDatum() {
        return datum;
    }

    /**
     * Shop settings for the member zone.
     */
    public static class VipShopInfoData {

        @SerializedName("LocationBindingButtonName")
        @Expose
        private String locationBindingButtonName;

        public VipShopInfoData() {
        }

        public String getLocationBindingButtonName() {
            return locationBindingButtonName;
        }
    }
}
