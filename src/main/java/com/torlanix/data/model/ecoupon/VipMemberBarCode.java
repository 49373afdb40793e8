/*
 * Barcode holder that Gson fills and Android can pass through a Parcel. The constructor reads the
 * two strings in the order writeToParcel writes them, and CREATOR rebuilds instances from that
 * stream.
 */
package com.torlanix.data.model.ecoupon;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The member's barcode: its content and its symbology (BarCodeTypeDef).
 */
public class VipMemberBarCode implements Parcelable {

    public String BarCode;
    public String BarCodeTypeDef;

    public VipMemberBarCode() {
    }

    protected VipMemberBarCode(Parcel in) {
        this.BarCode = in.readString();
        this.BarCodeTypeDef = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString stores a null string as a null marker, so readString gives null back again.
        dest.writeString(this.BarCode);
        dest.writeString(this.BarCodeTypeDef);
    }

    /**
     * newArray only allocates and leaves every slot null.
     */
    public static final Parcelable.Creator<VipMemberBarCode> CREATOR = new Parcelable.Creator<VipMemberBarCode>() {
        @Override
        public VipMemberBarCode createFromParcel(Parcel source) {
            return new VipMemberBarCode(source);
        }

        @Override
        public VipMemberBarCode[] newArray(int size) {
            return new VipMemberBarCode[size];
        }
    };
}
