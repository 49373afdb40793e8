/*
 * Wraps a list of SalePageShort so it can be parcelled. writeToParcel writes the list with
 * writeTypedList, and the Parcel constructor rebuilds it with SalePageShort.CREATOR.
 */
package com.torlanix.data.model.salepage;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The hot sale pages of a sale page's category, shown on the product page's second screen.
 * Parcelable, as it is passed in fragment arguments.
 */
public class SalePageHotList implements Parcelable {

    /**
     * No initializer, so the list is null until set.
     */
    public ArrayList<SalePageShort> SalePageList;

    public SalePageHotList() {
    }

    protected SalePageHotList(Parcel in) {
        // Returns null when the written list was null, because writeTypedList marks a null list.
        this.SalePageList = in.createTypedArrayList(SalePageShort.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.SalePageList);
    }

    public static final Parcelable.Creator<SalePageHotList> CREATOR = new Parcelable.Creator<SalePageHotList>() {
        @Override
        public SalePageHotList createFromParcel(Parcel source) {
            return new SalePageHotList(source);
        }

        @Override
        public SalePageHotList[] newArray(int size) {
            return new SalePageHotList[size];
        }
    };
}
