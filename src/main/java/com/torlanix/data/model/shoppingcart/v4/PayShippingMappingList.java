/*
 * Empty Parcelable entry: writeToParcel writes nothing and the Parcel constructor reads nothing,
 * which keeps the two in step. Any field added later must be written and read at the same position
 * in both.
 */
package com.torlanix.data.model.shoppingcart.v4;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of the cart's pay type to shipping type mapping. No caller reads its
 * fields, so it keeps none; it exists so the list parses and parcels.
 */
public class PayShippingMappingList implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing, so the matching constructor must read nothing.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public PayShippingMappingList() {
    }

    /**
     * Reads nothing, to mirror writeToParcel.
     */
    protected PayShippingMappingList(Parcel in) {
    }

    public static final Parcelable.Creator<PayShippingMappingList> CREATOR = new Parcelable.Creator<PayShippingMappingList>() {
        @Override
        public PayShippingMappingList createFromParcel(Parcel source) {
            return new PayShippingMappingList(source);
        }

        @Override
        public PayShippingMappingList[] newArray(int size) {
            return new PayShippingMappingList[size];
        }
    };
}
