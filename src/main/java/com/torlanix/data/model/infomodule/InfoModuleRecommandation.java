/*
 * Gson reply wrapper whose Data array becomes InfoModuleData entries; unlike the album detail
 * reply, it maps no return code or message.
 */
package com.torlanix.data.model.infomodule;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of the recommended info module list request.
 */
public class InfoModuleRecommandation {

    @SerializedName("Data")
    @Expose
    private List<InfoModuleData> data;

    public InfoModuleRecommandation() {
    }

    public List<InfoModuleData> getData() {
        return data;
    }
}
