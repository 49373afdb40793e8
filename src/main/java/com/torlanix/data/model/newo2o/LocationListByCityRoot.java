/*
 * Parses the store list replies for a city, an area or overseas into a list of stores. It uses the
 * same LocationListDataList rows as the nearby list, so one store type serves every list. Absent
 * keys leave datum or lists null.
 */
package com.torlanix.data.model.newo2o;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Response of the store list requests by city, by area and overseas.
 */
public class LocationListByCityRoot {

    @SerializedName("Data")
    @Expose
    private LocationListByCityData datum;

    public LocationListByCityRoot() {
    }

    public LocationListByCityData getDatum() {
        return datum;
    }

    /**
     * The stores of the city or area asked for.
     */
    public static class LocationListByCityData {

        @SerializedName("List")
        @Expose
        private ArrayList<LocationListDataList> lists;

        public LocationListByCityData() {
        }

        public ArrayList<LocationListDataList> getLists() {
            return lists;
        }
    }
}
