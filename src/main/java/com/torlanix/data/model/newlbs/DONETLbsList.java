/*
 * Parses the LBS list reply into a return code, a message and a list of O2OLBSGeoModel points.
 * These are the same entity the greenDAO table holds, so the parsed points can be stored as they
 * are. data is null when the reply lacks the key.
 */
package com.torlanix.data.model.newlbs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.torlanix.data.model.o2o.O2OLBSGeoModel;

import java.util.ArrayList;

/**
 * Response of the LBS list request: the shop's store geofences near the member, in the form the
 * geofence table stores them.
 */
public class DONETLbsList {

    @SerializedName("ReturnCode")
    @Expose
    private String returnCode;

    @SerializedName("Data")
    @Expose
    private ArrayList<O2OLBSGeoModel> data;

    @SerializedName("Message")
    @Expose
    private String message;

    public String getReturnCode() {
        return returnCode;
    }

    public ArrayList<O2OLBSGeoModel> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
