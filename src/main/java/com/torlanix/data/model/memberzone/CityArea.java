/*
 * Gson reads a city's name and its DistrictList array into this pair; a missing DistrictList key
 * leaves getDistrictLists returning null, not an empty list.
 */
package com.torlanix.data.model.memberzone;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A city and its districts, for the address pickers of the member card form.
 */
public class CityArea {

    @SerializedName("City")
    @Expose
    private String city;

    @SerializedName("DistrictList")
    @Expose
    private List<DistrictList> districtLists;

    public CityArea() {
    }

    public String getCity() {
        return city;
    }

    public List<DistrictList> getDistrictLists() {
        return districtLists;
    }
}
