/*
 * Holds the shopping notice tab's text sections, filled by Gson through SerializedName keys and
 * read through getters only. Parcelling writes the five strings in a set order and the Parcel
 * constructor reads them back in that order, payment first and the custom content last; the two
 * sequences must stay identical.
 */
package com.torlanix.data.model.shopintroduction;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The shopping notice tab: payment, shipping and change/return notes and one custom section.
 * Parcelable, as it is passed in the tab's arguments.
 */
public class ShopShoppingNoticeData implements Parcelable {

    @SerializedName("PaymentContent")
    private String paymentContent;

    @SerializedName("ShippingContent")
    private String shippingContent;

    @SerializedName("ChangeReturnContent")
    private String changeReturnContent;

    @SerializedName("CustomTitle1")
    private String customTitle1;

    @SerializedName("CustomContent1")
    private String customContent1;

    /**
     * Leaves every section null until parsing fills them.
     */
    public ShopShoppingNoticeData() {
    }

    /**
     * Mirrors writeToParcel line for line; reading customTitle1 and customContent1 swapped would
     * show the content as the title.
     */
    protected ShopShoppingNoticeData(Parcel in) {
        this.paymentContent = in.readString();
        this.shippingContent = in.readString();
        this.changeReturnContent = in.readString();
        this.customTitle1 = in.readString();
        this.customContent1 = in.readString();
    }

    public String getPaymentContent() {
        return paymentContent;
    }

    public String getShippingContent() {
        return shippingContent;
    }

    public String getChangeReturnContent() {
        return changeReturnContent;
    }

    public String getCustomTitle1() {
        return customTitle1;
    }

    public String getCustomContent1() {
        return customContent1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each section may be null; writeString and readString carry null through unchanged.
        dest.writeString(this.paymentContent);
        dest.writeString(this.shippingContent);
        dest.writeString(this.changeReturnContent);
        dest.writeString(this.customTitle1);
        dest.writeString(this.customContent1);
    }

    public static final Parcelable.Creator<ShopShoppingNoticeData> CREATOR = new Parcelable.Creator<ShopShoppingNoticeData>() {
        @Override
        public ShopShoppingNoticeData createFromParcel(Parcel source) {
            // Reads through the Parcel constructor so the order lives in one place.
            return new ShopShoppingNoticeData(source);
        }

        @Override
        public ShopShoppingNoticeData[] newArray(int size) {
            return new ShopShoppingNoticeData[size];
        }
    };
}
