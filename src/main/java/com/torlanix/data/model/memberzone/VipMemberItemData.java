/*
 * Gson target for the form response, where Data wraps the VipMemberItemDatum that holds the item
 * list and the city list; reaching either list takes two getter calls.
 */
package com.torlanix.data.model.memberzone;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of the member card form request: the form items and the city list for the address
 * pickers.
 */
public class VipMemberItemData {

    @SerializedName("Data")
    @Expose
    private VipMemberItemDatum datum;

    public VipMemberItemData() {
    }

    public VipMemberItemDatum getDatum() {
        return datum;
    }

    /**
     * The form items of the member card and the cities with their districts.
     */
    public static class VipMemberItemDatum {

        /**
         * Both lists are null, not empty, when the JSON lacks their keys, so callers that walk
         * them must check first.
         */
        @SerializedName("Members")
        @Expose
        private List<VipMemberItemCommon> members;

        @SerializedName("CityAreas")
        @Expose
        private List<CityArea> cityAreas;

        public VipMemberItemDatum() {
        }

        public List<VipMemberItemCommon> getMembers() {
            return members;
        }

        public List<CityArea> getCityAreas() {
            return cityAreas;
        }
    }
}
