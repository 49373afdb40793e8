/*
 * Holds the customer service tab's six strings, filled by Gson through SerializedName keys and
 * read only through getters. Unlike the JSON-backed Parcelables, it parcels field by field:
 * writeToParcel writes the strings in a fixed order and the Parcel constructor reads them in that
 * same order, since Parcel values carry no names.
 */
package com.torlanix.data.model.shopintroduction;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The customer service tab: the service phone (with extension and hours) and the LINE account
 * (display text, id code and hours). Parcelable, as it is passed in the tab's arguments.
 */
public class ShopCustomerServiceData implements Parcelable {

    @SerializedName("PhoneCRM")
    private String phoneCRM;

    @SerializedName("PhoneCRMExt")
    private String phoneCRMExt;

    @SerializedName("PhoneCRMTimeData")
    private String phoneCRMTimeData;

    @SerializedName("OnlineCRM")
    private String onlineCRM;

    @SerializedName("OnlineCRMCode")
    private String onlineCRMCode;

    @SerializedName("OnlineCRMTimeData")
    private String onlineCRMTimeData;

    /**
     * Builds an empty object, all six strings null, for parsing to fill; the Parcel path uses the
     * other constructor.
     */
    public ShopCustomerServiceData() {
    }

    /**
     * Order must match writeToParcel exactly; reading onlineCRM before phoneCRMTimeData, for
     * example, would put each value in the other's field.
     */
    protected ShopCustomerServiceData(Parcel in) {
        this.phoneCRM = in.readString();
        this.phoneCRMExt = in.readString();
        this.phoneCRMTimeData = in.readString();
        this.onlineCRM = in.readString();
        this.onlineCRMCode = in.readString();
        this.onlineCRMTimeData = in.readString();
    }

    public String getPhoneCRM() {
        return phoneCRM;
    }

    public String getPhoneCRMExt() {
        return phoneCRMExt;
    }

    public String getPhoneCRMTimeData() {
        return phoneCRMTimeData;
    }

    public String getOnlineCRM() {
        return onlineCRM;
    }

    public String getOnlineCRMCode() {
        return onlineCRMCode;
    }

    public String getOnlineCRMTimeData() {
        return onlineCRMTimeData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel.writeString accepts null, so a field the reply omitted comes back as null after
        // the round trip.
        dest.writeString(this.phoneCRM);
        dest.writeString(this.phoneCRMExt);
        dest.writeString(this.phoneCRMTimeData);
        dest.writeString(this.onlineCRM);
        dest.writeString(this.onlineCRMCode);
        dest.writeString(this.onlineCRMTimeData);
    }

    public static final Parcelable.Creator<ShopCustomerServiceData> CREATOR = new Parcelable.Creator<ShopCustomerServiceData>() {
        @Override
        public ShopCustomerServiceData createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor so the read order lives in one place.
            return new ShopCustomerServiceData(source);
        }

        @Override
        public ShopCustomerServiceData[] newArray(int size) {
            return new ShopCustomerServiceData[size];
        }
    };
}
