/*
 * Parses the reply to saving the e-mail switches. It carries only a return code and a message,
 * with no Data, and both stay null when their keys are absent.
 */
package com.torlanix.data.model.notify;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response of the request that saves the e-mail notification settings. The message getter
 * keeps the name its callers use.
 */
public class UpdateEmailNotification {

    @SerializedName("ReturnCode")
    @Expose
    private String returnCode;

    @SerializedName("Message")
    @Expose
    private String message;

    public UpdateEmailNotification() {
    }

    public String getReturnCode() {
        return returnCode;
    }

    public String getMessagae() {
        return message;
    }
}
