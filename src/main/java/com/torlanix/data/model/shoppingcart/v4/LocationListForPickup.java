/*
 * Parsed by Gson through SerializedName keys: getLocationListForPickUpData returns the Data
 * object, and its getLocationLists gives the stores. Neither level sets an empty default, so the
 * data object or the list is null when the reply omits it.
 */
package com.torlanix.data.model.shoppingcart.v4;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of the pickup store list for a cart item: ReturnCode and, in Data, one page of stores.
 */
public class LocationListForPickup {

    @SerializedName("ReturnCode")
    private String returnCode;
    @SerializedName("Data")
    private LocationListForPickUpData data;

    public String getReturnCode() {
        return returnCode;
    }

    public LocationListForPickUpData getLocationListForPickUpData() {
        return data;
    }

    /**
     * The stores of the requested page.
     */
    public static class LocationListForPickUpData {
        @SerializedName("LocationList")
        private List<LocationList> locationLists;

        public List<LocationList> getLocationLists() {
            return locationLists;
        }
    }
}
