/*
 * Top of the city and area reply. Only the Data key is mapped, so Gson ignores any other key in
 * the reply, such as a return code.
 */
package com.torlanix.data.model.newo2o;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response of the request for the cities and areas that have stores.
 */
public class CityAreaListRoot {

    @SerializedName("Data")
    @Expose
    private CityAreaListData cityAreaListData;

    public CityAreaListRoot() {
    }

    public CityAreaListData getCityAreaListData() {
        return cityAreaListData;
    }
}
