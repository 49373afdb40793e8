/*
 * Parses the nearby store reply into a Data object holding the store list and two values sent
 * beside it. The stores use the shared LocationListDataList type. Absent keys leave lists null,
 * storeSort false and locationCount 0.
 */
package com.torlanix.data.model.newo2o;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Response of the nearby store list request.
 */
public class LocationListRoot {

    @SerializedName("Data")
    @Expose
    private LocationListData datum;

    public LocationListRoot() {
    }

    public LocationListData getDatum() {
        return datum;
    }

    /**
     * Stores near the member. isStoreSort tells whether the server already sorted them by distance;
     * locationCount is the total number of stores.
     */
    public static class LocationListData {

        @SerializedName("List")
        @Expose
        private ArrayList<LocationListDataList> lists;

        @SerializedName("IsStoreSort")
        @Expose
        private boolean storeSort;

        /**
         * Sent by the server independently of the list, so it need not equal lists.size(). Code
         * that shows a count should not assume they agree.
         */
        @SerializedName("LocationCount")
        @Expose
        private int locationCount;

        public LocationListData() {
        }

        public ArrayList<LocationListDataList> getLists() {
            return lists;
        }

        public boolean isStoreSort() {
            return storeSort;
        }

        public int getLocationCount() {
            return locationCount;
        }
    }
}
