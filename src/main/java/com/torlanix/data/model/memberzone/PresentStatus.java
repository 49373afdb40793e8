/*
 * Wraps a status message and a nested PresentStatusData, and passes both through a Parcel in that
 * order.
 */
package com.torlanix.data.model.memberzone;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Response of a present (gift) status request. Message is "Success" when the status is valid.
 */
public class PresentStatus implements Parcelable {

    public String Message;

    public PresentStatusData Data;

    public PresentStatus() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Message);
        // writeParcelable records the nested object's class name before its fields, so a null Data
        // is written as a null marker and read back as null.
        dest.writeParcelable(this.Data, flags);
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected PresentStatus(Parcel in) {
        this.Message = in.readString();
        // The nested class's loader is given so that the platform can find PresentStatusData's
        // CREATOR when it rebuilds the object.
        this.Data = in.readParcelable(PresentStatusData.class.getClassLoader());
    }

    public static final Parcelable.Creator<PresentStatus> CREATOR = new Parcelable.Creator<PresentStatus>() {
        @Override
        public PresentStatus createFromParcel(Parcel source) {
            return new PresentStatus(source);
        }

        @Override
        public PresentStatus[] newArray(int size) {
            return new PresentStatus[size];
        }
    };
}
