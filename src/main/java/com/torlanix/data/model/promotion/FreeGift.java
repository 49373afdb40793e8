/*
 * Carries one free gift between screens. JSON fills the public fields, and the Parcelable pair
 * (writeToParcel and the Parcel constructor) copies them field by field in the same order. The
 * sold-out flag is stored as one byte.
 */
package com.torlanix.data.model.promotion;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A free gift of a promotion: the gift's sale page, picture, the order total that earns it and
 * whether it is sold out. Public fields named as the JSON keys.
 */
public class FreeGift implements Parcelable {

    public int Id;
    public int SalePageId;
    public String PicUrl;
    /** The order total that earns the gift. */
    public double TotalPrice;
    public boolean IsSoldOut;

    public FreeGift() {
    }

    protected FreeGift(Parcel in) {
        this.Id = in.readInt();
        this.SalePageId = in.readInt();
        this.PicUrl = in.readString();
        this.TotalPrice = in.readDouble();
        // Any nonzero byte reads as sold out; writeToParcel only ever writes 1 or 0.
        this.IsSoldOut = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.Id);
        dest.writeInt(this.SalePageId);
        dest.writeString(this.PicUrl);
        dest.writeDouble(this.TotalPrice);
        dest.writeByte(this.IsSoldOut ? (byte) 1 : (byte) 0);
    }

    /**
     * Lets Android rebuild FreeGift objects and arrays from a Parcel, as Promotion's
     * createTypedArrayList does for its gift list.
     */
    public static final Parcelable.Creator<FreeGift> CREATOR = new Parcelable.Creator<FreeGift>() {
        @Override
        public FreeGift createFromParcel(Parcel source) {
            return new FreeGift(source);
        }

        @Override
        public FreeGift[] newArray(int size) {
            return new FreeGift[size];
        }
    };
}
