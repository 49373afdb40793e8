/*
 * Keeps three order counts and a partial-shipment flag, and parcels them as three ints followed by
 * one byte.
 */
package com.torlanix.data.model.memberzone;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Counts of the member's orders by shipping state.
 */
public class ShippingStatusData implements Parcelable {

    public int WaitingToShippingCount;

    public int ShippingFinishCount;

    public int ShippingArrivedCount;

    /**
     * False unless the source sets it, because a boolean field defaults to false.
     */
    public boolean HasPartialShippingFinish;

    public ShippingStatusData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The three ints must be read back in the same order. Both sides use plain int slots, so
        // swapping two writes would swap the counts without any error.
        dest.writeInt(this.WaitingToShippingCount);
        dest.writeInt(this.ShippingFinishCount);
        dest.writeInt(this.ShippingArrivedCount);
        // The flag goes last as a byte, 1 for true, and is restored by comparing it with zero.
        dest.writeByte(this.HasPartialShippingFinish ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected ShippingStatusData(Parcel in) {
        this.WaitingToShippingCount = in.readInt();
        this.ShippingFinishCount = in.readInt();
        this.ShippingArrivedCount = in.readInt();
        this.HasPartialShippingFinish = in.readByte() != 0;
    }

    public static final Parcelable.Creator<ShippingStatusData> CREATOR = new Parcelable.Creator<ShippingStatusData>() {
        @Override
        public ShippingStatusData createFromParcel(Parcel source) {
            return new ShippingStatusData(source);
        }

        @Override
        public ShippingStatusData[] newArray(int size) {
            return new ShippingStatusData[size];
        }
    };
}
