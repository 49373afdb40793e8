/*
 * Wraps the video detail reply: Gson fills the return code, the message and the Data object
 * holding the video, leaving Data null when the reply omits it.
 */
package com.torlanix.data.model.infomodule.videodetailv2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response of the video detail request.
 */
public class InfoModuleVideoDetail {

    @SerializedName("ReturnCode")
    @Expose
    private String returnCode;

    @SerializedName("Data")
    @Expose
    private InfoModuleVideoDetailData data;

    @SerializedName("Message")
    @Expose
    private String message;

    public InfoModuleVideoDetail() {
    }

    public String getReturnCode() {
        return returnCode;
    }

    public InfoModuleVideoDetailData getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
