/*
 * Gson reads only the ReturnCode key of the join reply; any other keys are ignored, because no
 * field maps them.
 */
package com.torlanix.data.model.locationwizard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response of the request that joins the member to the store found by the pairing wizard.
 */
public class LocationWizardBeaconInfoRoot {

    @SerializedName("ReturnCode")
    @Expose
    private String returnCode;

    public LocationWizardBeaconInfoRoot() {
    }

    public String getReturnCode() {
        return returnCode;
    }
}
