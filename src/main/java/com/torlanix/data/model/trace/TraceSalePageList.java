/*
 * A Parcelable wrapper that pairs a message string with a list of TraceSalePage entries. The list
 * is written with writeTypedList and rebuilt through TraceSalePage.CREATOR, in the order it was
 * written.
 */
package com.torlanix.data.model.trace;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public final class TraceSalePageList implements Parcelable {

    public String msg;

    public List<TraceSalePage> data;

    public TraceSalePageList() {

    }

    private TraceSalePageList(Parcel in) {
        this.msg = in.readString();
        // createTypedArrayList returns a new ArrayList, or null when a null list was written, so
        // data can come back null.
        this.data = in.createTypedArrayList(TraceSalePage.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.msg);
        dest.writeTypedList(this.data);
    }

    public static final Parcelable.Creator<TraceSalePageList> CREATOR
            = new Parcelable.Creator<TraceSalePageList>() {
        @Override
        public TraceSalePageList createFromParcel(Parcel source) {
            return new TraceSalePageList(source);
        }

        @Override
        public TraceSalePageList[] newArray(int size) {
            return new TraceSalePageList[size];
        }
    };
}
