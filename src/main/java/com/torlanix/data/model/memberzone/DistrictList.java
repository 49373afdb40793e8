/*
 * Gson target for one district entry: the JSON keys District and ZipCode fill the two private
 * fields, which are read back only through getters since nothing here sets them.
 */
package com.torlanix.data.model.memberzone;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A district of a city and its postal code.
 */
public class DistrictList {

    @SerializedName("District")
    @Expose
    private String district;

    @SerializedName("ZipCode")
    @Expose
    private int zipCode;

    public DistrictList() {
    }

    public String getDistrict() {
        return district;
    }

    public int getZipCode() {
        return zipCode;
    }
}
