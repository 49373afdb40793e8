/*
 * Gson target for two trade sums and a last-update timestamp string, read only through getters,
 * and parceled as two doubles followed by the string.
 */
package com.torlanix.data.model.memberzone;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The member's trade totals in stores and online, and when they were last updated.
 */
public class TradesInfo implements Parcelable {

    /**
     * The sums are doubles, so a key missing from the JSON leaves 0.0, the field default.
     */
    @SerializedName("LocationTradesSum")
    @Expose
    private double locationTradesSum;

    @SerializedName("MobileTradesSum")
    @Expose
    private double mobileTradesSum;

    /**
     * The timestamp is kept as the raw string from the response. Nothing here parses it, so its
     * format is whatever the server sends.
     */
    @SerializedName("LastTradesDataUpdatedDateTime")
    @Expose
    private String lastTradesDataUpdatedDateTime;

    public TradesInfo() {
    }

    public double getLocationTradesSum() {
        return locationTradesSum;
    }

    public double getMobileTradesSum() {
        return mobileTradesSum;
    }

    public String getLastTradesDataUpdatedDateTime() {
        return lastTradesDataUpdatedDateTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The location sum goes first and the mobile sum second, and the constructor reads them in
        // that order. Because both are doubles, a swap would not fail; it would only mix up the
        // values.
        dest.writeDouble(this.locationTradesSum);
        dest.writeDouble(this.mobileTradesSum);
        dest.writeString(this.lastTradesDataUpdatedDateTime);
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected TradesInfo(Parcel in) {
        this.locationTradesSum = in.readDouble();
        this.mobileTradesSum = in.readDouble();
        this.lastTradesDataUpdatedDateTime = in.readString();
    }

    public static final Parcelable.Creator<TradesInfo> CREATOR = new Parcelable.Creator<TradesInfo>() {
        @Override
        public TradesInfo createFromParcel(Parcel source) {
            return new TradesInfo(source);
        }

        @Override
        public TradesInfo[] newArray(int size) {
            return new TradesInfo[size];
        }
    };
}
