/*
 * Read-only Gson reply wrapper for an album: a return code, a message and an
 * InfoModuleAlbumDetailData payload.
 */
package com.torlanix.data.model.infomodule.albumdetailv2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response of the album detail request.
 */
public class InfoModuleAlbumDetail {

    @SerializedName("ReturnCode")
    @Expose
    private String returnCode;

    /**
     * Null when the reply has no Data key, so getData must be checked before its fields are read.
     */
    @SerializedName("Data")
    @Expose
    private InfoModuleAlbumDetailData data;

    @SerializedName("Message")
    @Expose
    private String message;

    public InfoModuleAlbumDetail() {
    }

    public String getReturnCode() {
        return returnCode;
    }

    public InfoModuleAlbumDetailData getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
