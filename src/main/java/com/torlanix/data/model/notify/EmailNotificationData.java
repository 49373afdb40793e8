/*
 * Holds three booleans that are read from a reply, changed through the setters and serialised
 * again for saving, all as the same object. Any key absent from the reply leaves its switch false,
 * which reads as off.
 */
package com.torlanix.data.model.notify;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The member's e-mail notification switches: promotions (EDM), price drops and orders. Also the
 * request body that saves them.
 */
public class EmailNotificationData {

    /**
     * The SerializedName keys, not the field names, fix the JSON form. The fields can be renamed
     * without changing what is parsed or sent.
     */
    @SerializedName("IsEnableEDM")
    @Expose
    private boolean isEnableEDM;

    @SerializedName("IsEnablePriceReduction")
    @Expose
    private boolean isEnablePriceReduction;

    @SerializedName("IsEnableTradesOrder")
    @Expose
    private boolean isEnableTradesOrder;

    public EmailNotificationData() {
    }

    public boolean getIsEnableEDM() {
        return isEnableEDM;
    }

    public void setIsEnableEDM(boolean isEnableEDM) {
        this.isEnableEDM = isEnableEDM;
    }

    public boolean getIsEnablePriceReduction() {
        return isEnablePriceReduction;
    }

    public void setIsEnablePriceReduction(boolean isEnablePriceReduction) {
        this.isEnablePriceReduction = isEnablePriceReduction;
    }

    public boolean getIsEnableTradesOrder() {
        return isEnableTradesOrder;
    }

    public void setIsEnableTradesOrder(boolean isEnableTradesOrder) {
        this.isEnableTradesOrder = isEnableTradesOrder;
    }
}
