/*
 * Carries a sale-page entry together with its shop details between Android components as a
 * Parcelable. writeToParcel() and the private Parcel constructor must handle the sixteen fields in
 * the same order and with the same types, because Parcel reads are positional. CREATOR is the hook
 * the framework uses to rebuild instances.
 */
package com.torlanix.data.model.trace;

import android.os.Parcel;
import android.os.Parcelable;

public final class TraceSalePage implements Parcelable {

    public int SalePageId;

    public String DateTime;

    public String Title;

    public double Price;

    public double SuggestPrice;

    public boolean HasSKU;

    public int SKUId;

    public String PicUrl;

    public int Cid;

    public boolean IsFreeShippingFee;

    public boolean IsStoreDelivery;

    public boolean IsHasLowTemperature;

    public boolean IsHasPromotion;

    public String ShopName;

    public String ShopLogoUrl;

    public int ShopId;

    /**
     * Leaves every field at its Java default (0, false or null) for callers that set the public
     * fields directly.
     */
    public TraceSalePage() {

    }

    private TraceSalePage(Parcel in) {
        this.SalePageId = in.readInt();
        this.DateTime = in.readString();
        this.Title = in.readString();
        this.Price = in.readDouble();
        this.SuggestPrice = in.readDouble();
        // Booleans travel as ints, so 1 reads back as true and any other value as false, matching
        // the 1 or 0 written in writeToParcel.
        this.HasSKU = in.readInt() == 1;
        this.SKUId = in.readInt();
        this.PicUrl = in.readString();
        this.Cid = in.readInt();
        this.IsFreeShippingFee = in.readInt() == 1;
        this.IsStoreDelivery = in.readInt() == 1;
        this.IsHasLowTemperature = in.readInt() == 1;
        this.IsHasPromotion = in.readInt() == 1;
        this.ShopName = in.readString();
        this.ShopLogoUrl = in.readString();
        this.ShopId = in.readInt();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }
    
    /**
     * Adding or reordering a field needs the same change in the Parcel constructor, or every later
     * field reads the wrong bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.SalePageId);
        dest.writeString(this.DateTime);
        dest.writeString(this.Title);
        dest.writeDouble(this.Price);
        dest.writeDouble(this.SuggestPrice);
        dest.writeInt(this.HasSKU ? 1 : 0);
        dest.writeInt(this.SKUId);
        dest.writeString(this.PicUrl);
        dest.writeInt(this.Cid);
        dest.writeInt(this.IsFreeShippingFee ? 1 : 0);
        dest.writeInt(this.IsStoreDelivery ? 1 : 0);
        dest.writeInt(this.IsHasLowTemperature ? 1 : 0);
        dest.writeInt(this.IsHasPromotion ? 1 : 0);
        dest.writeString(this.ShopName);
        dest.writeString(this.ShopLogoUrl);
        dest.writeInt(this.ShopId);
    }

    public static final Parcelable.Creator<TraceSalePage> CREATOR = new Parcelable.Creator<TraceSalePage>() {
        @Override
        public TraceSalePage createFromParcel(Parcel source) {
            return new TraceSalePage(source);
        }

        @Override
        public TraceSalePage[] newArray(int size) {
            return new TraceSalePage[size];
        }
    };
}
