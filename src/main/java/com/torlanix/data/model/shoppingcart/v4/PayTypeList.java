/*
 * Blank Parcelable holder for one DisplayPayTypeList entry: writing and reading a Parcel both do
 * nothing, and parsing fills no field since none exists.
 */
package com.torlanix.data.model.shoppingcart.v4;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One pay type of a DisplayPayTypeList group. No caller reads its fields, so it
 * keeps none; it exists so the list parses and parcels.
 */
public class PayTypeList implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Nothing is written, so the Parcel constructor must read nothing too.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public PayTypeList() {
    }

    /**
     * Empty to match writeToParcel.
     */
    protected PayTypeList(Parcel in) {
    }

    public static final Parcelable.Creator<PayTypeList> CREATOR = new Parcelable.Creator<PayTypeList>() {
        @Override
        public PayTypeList createFromParcel(Parcel source) {
            return new PayTypeList(source);
        }

        @Override
        public PayTypeList[] newArray(int size) {
            return new PayTypeList[size];
        }
    };
}
