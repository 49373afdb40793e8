/*
 * Carries one gift entry of a cart line, filled by Gson from JSON and passed between components as
 * a Parcelable; it holds only a title and an int stock count, written and read in the same order.
 */
package com.torlanix.data.model.shoppingcart.v4;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A gift that comes with a cart line: its title and how many are left (0 when sold out).
 */
public class SalePageGiftList implements Parcelable {

    @SerializedName("Title")
    @Expose
    private String Title;
    /**
     * A primitive, so a value missing from the JSON reads as 0 and cannot be told apart from sold
     * out.
     */
    @SerializedName("SellingQty")
    @Expose
    private int SellingQty;

    public String getTitle() {
        return Title;
    }

    public int getSellingQty() {
        return SellingQty;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Title first, then SellingQty; the Parcel constructor must read in this order.
        dest.writeString(this.Title);
        dest.writeInt(this.SellingQty);
    }

    public SalePageGiftList() {
    }

    protected SalePageGiftList(Parcel in) {
        this.Title = in.readString();
        this.SellingQty = in.readInt();
    }

    public static final Parcelable.Creator<SalePageGiftList> CREATOR = new Parcelable.Creator<SalePageGiftList>() {
        @Override
        public SalePageGiftList createFromParcel(Parcel source) {
            return new SalePageGiftList(source);
        }

        @Override
        public SalePageGiftList[] newArray(int size) {
            return new SalePageGiftList[size];
        }
    };
}
