/*
 * Holds one city of the store tree together with the areas inside it. Unlike the area class, it
 * has setters for id and title as well as for type. That means rows that do not come from the
 * reply can be built from the same class. Gson fills all four fields from the reply.
 */
package com.torlanix.data.model.newo2o;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A city in the store tree with its areas. type is set by the client for the tree rows
 * (0 header, 1 city, 3 overseas footer).
 */
public class CityAreaListDataList {

    @SerializedName("Id")
    @Expose
    private int id;

    @SerializedName("Title")
    @Expose
    private String title;

    @SerializedName("Type")
    @Expose
    private int type;

    /**
     * Null when the city has no AreaList key, so callers walking the tree cannot assume every city
     * has areas.
     */
    @SerializedName("AreaList")
    @Expose
    private List<CityAreaDataAreaList> cityAreaDataAreaLists;

    public CityAreaListDataList() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<CityAreaDataAreaList> getCityAreaDataAreaLists() {
        return cityAreaDataAreaLists;
    }
}
