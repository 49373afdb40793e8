/*
 * Carries a title and its content lines through Android parcels. writeToParcel writes the title
 * and then the string list, and the Parcel constructor reads them back in that order.
 */
package com.torlanix.data.model.salepage;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A specification row of a sale page: its title and content lines. Parcelable, as the rows are
 * passed to the product page's second screen in its arguments.
 */
public class SalePageNotKeyProperty implements Parcelable {

    public String Title;

    public ArrayList<String> ContentList;

    public SalePageNotKeyProperty() {
    }

    protected SalePageNotKeyProperty(Parcel in) {
        this.Title = in.readString();
        // createStringArrayList returns null if the list was written as null.
        this.ContentList = in.createStringArrayList();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Title);
        dest.writeStringList(this.ContentList);
    }

    /**
     * Parcelable looks up this static field by the name CREATOR, so renaming it breaks
     * unparcelling.
     */
    public static final Parcelable.Creator<SalePageNotKeyProperty> CREATOR = new Parcelable.Creator<SalePageNotKeyProperty>() {
        @Override
        public SalePageNotKeyProperty createFromParcel(Parcel source) {
            return new SalePageNotKeyProperty(source);
        }

        @Override
        public SalePageNotKeyProperty[] newArray(int size) {
            return new SalePageNotKeyProperty[size];
        }
    };
}
