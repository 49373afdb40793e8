/*
 * Holds one area row of the city tree: a server id, a title and a type. The type is read from the
 * reply, but setType lets the client overwrite it. If the Type key is absent, Gson leaves type at
 * 0.
 */
package com.torlanix.data.model.newo2o;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An area of a city in the store tree; the client sets type 2 for area rows.
 */
public class CityAreaDataAreaList {

    @SerializedName("Id")
    @Expose
    private int id;

    @SerializedName("Title")
    @Expose
    private String title;

    @SerializedName("Type")
    @Expose
    private int type;

    public CityAreaDataAreaList() {
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
