/*
 * Parses the reply that reads the member's e-mail notification switches into a return code, a
 * message and an EmailNotificationData holding the switches. Each value is null when its key is
 * missing from the reply.
 */
package com.torlanix.data.model.notify;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response of the e-mail notification settings request. The message getter keeps the name its
 * callers use.
 */
public class EmailNotification {

    @SerializedName("ReturnCode")
    @Expose
    private String returnCode;

    @SerializedName("Data")
    @Expose
    private EmailNotificationData data;

    @SerializedName("Message")
    @Expose
    private String message;

    public EmailNotification() {
    }

    public String getReturnCode() {
        return returnCode;
    }

    public EmailNotificationData getData() {
        return data;
    }

    public String getMessagae() {
        return message;
    }
}
