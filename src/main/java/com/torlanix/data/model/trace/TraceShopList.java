/*
 * A Parcelable wrapper holding a message string and an ArrayList of TraceShop entries, written as
 * a typed list and rebuilt through TraceShop.CREATOR.
 */
package com.torlanix.data.model.trace;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class TraceShopList implements Parcelable {

    public String msg;

    public ArrayList<TraceShop> data;

    public TraceShopList() {

    }

    private TraceShopList(Parcel in) {
        this.msg = in.readString();
        this.data = in.createTypedArrayList(TraceShop.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * msg is written before data because the constructor reads them in that order, and a null data
     * list round-trips as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.msg);
        dest.writeTypedList(this.data);
    }

    public static final Parcelable.Creator<TraceShopList> CREATOR
            = new Parcelable.Creator<TraceShopList>() {
        @Override
        public TraceShopList createFromParcel(Parcel source) {
            return new TraceShopList(source);
        }

        @Override
        public TraceShopList[] newArray(int size) {
            return new TraceShopList[size];
        }
    };
}
