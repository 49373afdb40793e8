/*
 * Holds a sale page's live status and prices as Gson parses them, and carries them across Android
 * parcels. The prices are boxed Doubles, so a missing price stays null through both parsing and
 * parcelling. writeToParcel and the Parcel constructor keep the order status, price, suggested
 * price.
 */
package com.torlanix.data.model.salepage;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The live state of a sale page: its status (a SalePageStatus name) and current prices.
 * Parcelable, as it is passed in fragment arguments.
 */
public class SalePageRealTimeDatum implements Parcelable {

    @SerializedName("StatusDef")
    private String statusDef;

    @SerializedName("Price")
    private Double price;

    @SerializedName("SuggestPrice")
    private Double suggestPrice;

    public SalePageRealTimeDatum() {
    }

    protected SalePageRealTimeDatum(Parcel in) {
        this.statusDef = in.readString();
        // readValue with the Double class loader returns the boxed value or null, matching the
        // tagged writeValue in writeToParcel. Reading here with readDouble would not match the
        // bytes writeValue writes.
        this.price = (Double) in.readValue(Double.class.getClassLoader());
        this.suggestPrice = (Double) in.readValue(Double.class.getClassLoader());
    }

    public String getStatusDef() {
        return statusDef;
    }

    /**
     * May return null; unboxing it to a double without a check throws.
     */
    public Double getPrice() {
        return price;
    }

    public Double getSuggestPrice() {
        return suggestPrice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.statusDef);
        dest.writeValue(this.price);
        dest.writeValue(this.suggestPrice);
    }

    public static final Parcelable.Creator<SalePageRealTimeDatum> CREATOR = new Parcelable.Creator<SalePageRealTimeDatum>() {
        @Override
        public SalePageRealTimeDatum createFromParcel(Parcel source) {
            return new SalePageRealTimeDatum(source);
        }

        @Override
        public SalePageRealTimeDatum[] newArray(int size) {
            return new SalePageRealTimeDatum[size];
        }
    };
}
