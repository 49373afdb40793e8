/*
 * Wraps one ShippingStatusData and parcels it as a single nested Parcelable; this class adds no
 * fields of its own.
 */
package com.torlanix.data.model.memberzone;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Response of the member's shipping status request.
 */
public class ShippingStatus implements Parcelable {

    public ShippingStatusData Data;

    public ShippingStatus() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags are passed through so the nested object sees the same write context.
        dest.writeParcelable(this.Data, flags);
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected ShippingStatus(Parcel in) {
        // readParcelable returns null when writeToParcel was given a null Data, so readers must
        // check Data before reading the counts.
        this.Data = in.readParcelable(ShippingStatusData.class.getClassLoader());
    }

    public static final Parcelable.Creator<ShippingStatus> CREATOR = new Parcelable.Creator<ShippingStatus>() {
        @Override
        public ShippingStatus createFromParcel(Parcel source) {
            return new ShippingStatus(source);
        }

        @Override
        public ShippingStatus[] newArray(int size) {
            return new ShippingStatus[size];
        }
    };
}
