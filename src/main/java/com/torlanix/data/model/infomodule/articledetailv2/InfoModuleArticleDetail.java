/*
 * Wraps the article detail reply: Gson fills the return code, the message and a Data object
 * holding the article itself. Data stays null when the reply has no Data key.
 */
package com.torlanix.data.model.infomodule.articledetailv2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response of the article detail request.
 */
public class InfoModuleArticleDetail {

    @SerializedName("ReturnCode")
    @Expose
    private String returnCode;

    @SerializedName("Data")
    @Expose
    private InfoModuleArticleDetailData data;

    @SerializedName("Message")
    @Expose
    private String message;

    public InfoModuleArticleDetail() {
    }

    public String getReturnCode() {
        return returnCode;
    }

    public InfoModuleArticleDetailData getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
