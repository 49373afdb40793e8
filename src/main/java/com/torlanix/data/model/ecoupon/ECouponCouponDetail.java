/*
 * Held coupon that Gson fills from the reply and Android passes between components through a
 * Parcel. The Parcel constructor and writeToParcel mirror each other field by field, so adding or
 * reordering a field means changing both in the same order, or every later value is read from the
 * wrong bytes. Booleans travel as single bytes. The two dates go through writeValue, which stores
 * TorlanixDate as a Serializable with a type tag, so a null date also survives the trip.
 */
package com.torlanix.data.model.ecoupon;

import android.os.Parcel;
import android.os.Parcelable;

import com.torlanix.data.model.gson.TorlanixDate;

/**
 * One e-coupon a member holds (a coupon instance, its Id being the slave id), as listed in the cart
 * ("ECouponList") and in the member's coupon groups. Public fields named as the JSON keys.
 */
public class ECouponCouponDetail implements Parcelable {

    /**
     * Names this held instance, while ECouponId names the offered coupon it comes from.
     */
    public int Id;
    public int ECouponId;
    public int ShopId;
    public String Code;
    public String TypeDef;
    public double DiscountPrice;
    public double ECouponMaxDiscountLimit;
    public double ECouponUsingMinPrice;
    public boolean HasECouponUsingMinPrice;
    public boolean IsAchieveUsingMinPrice;
    public boolean IsOnline;
    public boolean IsOffline;
    public TorlanixDate UsingStartDateTime;
    public TorlanixDate UsingEndDateTime;

    public ECouponCouponDetail() {
    }

    protected ECouponCouponDetail(Parcel in) {
        this.Id = in.readInt();
        this.ECouponId = in.readInt();
        this.ShopId = in.readInt();
        this.Code = in.readString();
        this.TypeDef = in.readString();
        this.DiscountPrice = in.readDouble();
        this.ECouponMaxDiscountLimit = in.readDouble();
        this.ECouponUsingMinPrice = in.readDouble();
        this.HasECouponUsingMinPrice = in.readByte() != 0;
        this.IsAchieveUsingMinPrice = in.readByte() != 0;
        this.IsOnline = in.readByte() != 0;
        this.IsOffline = in.readByte() != 0;
        // readValue needs a class loader to resolve TorlanixDate while deserializing; the result
        // is cast back and may be null.
        this.UsingStartDateTime = (TorlanixDate) in.readValue(TorlanixDate.class.getClassLoader());
        this.UsingEndDateTime = (TorlanixDate) in.readValue(TorlanixDate.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads.
        dest.writeInt(this.Id);
        dest.writeInt(this.ECouponId);
        dest.writeInt(this.ShopId);
        dest.writeString(this.Code);
        dest.writeString(this.TypeDef);
        dest.writeDouble(this.DiscountPrice);
        dest.writeDouble(this.ECouponMaxDiscountLimit);
        dest.writeDouble(this.ECouponUsingMinPrice);
        dest.writeByte(this.HasECouponUsingMinPrice ? (byte) 1 : (byte) 0);
        dest.writeByte(this.IsAchieveUsingMinPrice ? (byte) 1 : (byte) 0);
        dest.writeByte(this.IsOnline ? (byte) 1 : (byte) 0);
        dest.writeByte(this.IsOffline ? (byte) 1 : (byte) 0);
        dest.writeValue(this.UsingStartDateTime);
        dest.writeValue(this.UsingEndDateTime);
    }

    /**
     * Rebuilds instances for the framework and for typed-list reads; newArray only allocates and
     * leaves every slot null.
     */
    public static final Parcelable.Creator<ECouponCouponDetail> CREATOR = new Parcelable.Creator<ECouponCouponDetail>() {
        @Override
        public ECouponCouponDetail createFromParcel(Parcel source) {
            return new ECouponCouponDetail(source);
        }

        @Override
        public ECouponCouponDetail[] newArray(int size) {
            return new ECouponCouponDetail[size];
        }
    };
}
