/*
 * Holds the Data part of the city reply: the cities that have stores, each with its own areas, and
 * the overseas flag. A missing List key leaves lists null, and a missing flag reads as false.
 */
package com.torlanix.data.model.newo2o;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The cities with stores, and whether there are stores overseas.
 */
public class CityAreaListData {

    @SerializedName("List")
    @Expose
    private ArrayList<CityAreaListDataList> lists;

    @SerializedName("IsOverseaLocationExist")
    @Expose
    private boolean overseaLocationExist;

    public CityAreaListData() {
    }

    public ArrayList<CityAreaListDataList> getLists() {
        return lists;
    }

    public boolean isOverseaLocationExist() {
        return overseaLocationExist;
    }
}
