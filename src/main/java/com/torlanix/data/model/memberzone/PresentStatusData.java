/*
 * Holds a boolean flag and two strings, and parcels them as one byte followed by the two strings.
 */
package com.torlanix.data.model.memberzone;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Whether the present button is shown, and what the present is (SourceType, e.g. Coupon or
 * ECoupon, and its id).
 */
public class PresentStatusData implements Parcelable {

    public boolean EnablePresentBtn;

    public String SourceType;

    public String SourceId;

    public PresentStatusData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag is packed as a byte, 1 for true and 0 for false, and the constructor restores
        // it by testing the byte against zero, so any non-zero byte reads as true.
        dest.writeByte(this.EnablePresentBtn ? (byte) 1 : (byte) 0);
        // SourceType and SourceId stay strings, so a null in either one survives the round trip as
        // null.
        dest.writeString(this.SourceType);
        dest.writeString(this.SourceId);
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected PresentStatusData(Parcel in) {
        this.EnablePresentBtn = in.readByte() != 0;
        this.SourceType = in.readString();
        this.SourceId = in.readString();
    }

    public static final Parcelable.Creator<PresentStatusData> CREATOR = new Parcelable.Creator<PresentStatusData>() {
        @Override
        public PresentStatusData createFromParcel(Parcel source) {
            return new PresentStatusData(source);
        }

        @Override
        public PresentStatusData[] newArray(int size) {
            return new PresentStatusData[size];
        }
    };
}
