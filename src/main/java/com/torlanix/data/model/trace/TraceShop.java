/*
 * A Parcelable record of a shop id, name, logo URL and date-time string. The Parcel constructor
 * reads the four fields in exactly the order writeToParcel writes them.
 */
package com.torlanix.data.model.trace;

import android.os.Parcel;
import android.os.Parcelable;

public final class TraceShop implements Parcelable {

    public int ShopId;

    public String ShopName;

    public String ShopLogoUrl;

    public String DateTime;

    public TraceShop() {

    }

    private TraceShop(Parcel in) {
        this.ShopId = in.readInt();
        this.ShopName = in.readString();
        this.ShopLogoUrl = in.readString();
        this.DateTime = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This field order is the parcel layout, an int followed by three strings, and the constructor
     * must mirror any change to it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ShopId);
        dest.writeString(this.ShopName);
        dest.writeString(this.ShopLogoUrl);
        dest.writeString(this.DateTime);
    }

    public static final Parcelable.Creator<TraceShop> CREATOR
            = new Parcelable.Creator<TraceShop>() {
        @Override
        public TraceShop createFromParcel(Parcel source) {
            return new TraceShop(source);
        }

        @Override
        public TraceShop[] newArray(int size) {
            return new TraceShop[size];
        }
    };
}
