/*
 * Holds one sale page's list data as public fields and carries it across Android parcels;
 * SalePageHotList parcels lists of it through CREATOR. writeToParcel and the Parcel constructor
 * handle eighteen fields in one fixed order. A new field must be placed at the same position in
 * both methods, or every later read takes the wrong bytes.
 */
package com.torlanix.data.model.salepage;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A sale page as list screens show it (category, search, promotion, history and recommendation
 * lists). PicUrl has no scheme ("//host/path"); callers prefix "https:". Parcelable, as lists of
 * it are passed in fragment arguments.
 */
public class SalePageShort implements Parcelable {

    public int SalePageId;

    public int ShopId;

    public String Title;

    public String SubTitle;

    public double Price;

    public double SuggestPrice;

    public String PicUrl;

    public ArrayList<String> PicList;

    public int ImageCount;

    public boolean IsFav;

    public boolean IsSoldOut;

    public boolean IsFreeFee;

    public boolean IsHasStoreDelivery;

    public boolean IsInstallment;

    /**
     * Kept as the raw string, not parsed into a date.
     */
    public String SellingStartDateTime;

    public int Sort;

    public int PV;

    public ArrayList<String> Tags;

    public SalePageShort() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected SalePageShort(Parcel in) {
        this.SalePageId = in.readInt();
        this.ShopId = in.readInt();
        this.Title = in.readString();
        this.SubTitle = in.readString();
        // The prices are read with readDouble, so, unlike the boxed prices of
        // SalePageRealTimeDatum, they cannot carry null; a price never set arrives as 0.0.
        this.Price = in.readDouble();
        this.SuggestPrice = in.readDouble();
        this.PicUrl = in.readString();
        // createStringArrayList returns null for a list written as null, so PicList and Tags can
        // be null after unparcelling.
        this.PicList = in.createStringArrayList();
        this.ImageCount = in.readInt();
        // The five flags follow in a fixed order, IsFav, IsSoldOut, IsFreeFee, IsHasStoreDelivery,
        // IsInstallment; each is one byte, and any non-zero byte means true.
        this.IsFav = in.readByte() != 0;
        this.IsSoldOut = in.readByte() != 0;
        this.IsFreeFee = in.readByte() != 0;
        this.IsHasStoreDelivery = in.readByte() != 0;
        this.IsInstallment = in.readByte() != 0;
        this.SellingStartDateTime = in.readString();
        this.Sort = in.readInt();
        this.PV = in.readInt();
        this.Tags = in.createStringArrayList();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.SalePageId);
        dest.writeInt(this.ShopId);
        dest.writeString(this.Title);
        dest.writeString(this.SubTitle);
        dest.writeDouble(this.Price);
        dest.writeDouble(this.SuggestPrice);
        dest.writeString(this.PicUrl);
        dest.writeStringList(this.PicList);
        dest.writeInt(this.ImageCount);
        // Each flag is written as 1 or 0, in the same order the constructor reads them.
        dest.writeByte(this.IsFav ? (byte) 1 : (byte) 0);
        dest.writeByte(this.IsSoldOut ? (byte) 1 : (byte) 0);
        dest.writeByte(this.IsFreeFee ? (byte) 1 : (byte) 0);
        dest.writeByte(this.IsHasStoreDelivery ? (byte) 1 : (byte) 0);
        dest.writeByte(this.IsInstallment ? (byte) 1 : (byte) 0);
        dest.writeString(this.SellingStartDateTime);
        dest.writeInt(this.Sort);
        dest.writeInt(this.PV);
        dest.writeStringList(this.Tags);
    }

    public static final Parcelable.Creator<SalePageShort> CREATOR = new Parcelable.Creator<SalePageShort>() {
        @Override
        public SalePageShort createFromParcel(Parcel source) {
            return new SalePageShort(source);
        }

        @Override
        public SalePageShort[] newArray(int size) {
            return new SalePageShort[size];
        }
    };
}
