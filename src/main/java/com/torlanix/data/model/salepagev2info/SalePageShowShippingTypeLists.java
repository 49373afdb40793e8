/*
 * Holds three string values taken from the JSON keys Installment, Family and SevenEleven, and
 * parcels them as plain strings. writeToParcel writes installment, family and sevenEleven in that
 * order, and the Parcel constructor reads them back in the same order. Because all three are
 * strings, swapping the order on either side would not fail; it would silently put values in the
 * wrong fields.
 */
package com.torlanix.data.model.salepagev2info;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SalePageShowShippingTypeLists implements Parcelable {

    @Expose
    @SerializedName("Installment")
    private String installment;
    @Expose
    @SerializedName("Family")
    private String family;
    @Expose
    @SerializedName("SevenEleven")
    private String sevenEleven;

    protected SalePageShowShippingTypeLists(Parcel in) {
        this.installment = in.readString();
        this.family = in.readString();
        this.sevenEleven = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.installment);
        dest.writeString(this.family);
        dest.writeString(this.sevenEleven);
    }

    public static final Parcelable.Creator<SalePageShowShippingTypeLists> CREATOR = new Parcelable.Creator<SalePageShowShippingTypeLists>() {
        @Override
        public SalePageShowShippingTypeLists createFromParcel(Parcel source) {
            return new SalePageShowShippingTypeLists(source);
        }

        @Override
        public SalePageShowShippingTypeLists[] newArray(int size) {
            return new SalePageShowShippingTypeLists[size];
        }
    };
}
