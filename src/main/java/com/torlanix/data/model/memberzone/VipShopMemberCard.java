/*
 * Carries one member card from the JSON reply into Android parcels, so it can be put in an Intent
 * or Bundle. Gson fills the three fields from the reply. writeToParcel and the Parcel constructor
 * then copy the same three values. CREATOR is the static field the platform looks up to rebuild
 * the object.
 */
package com.torlanix.data.model.memberzone;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The member card a shop issued to the member, with its barcode.
 */
public class VipShopMemberCard implements Parcelable {

    @SerializedName("Id")
    @Expose
    private long id;

    @SerializedName("BarcodeValue")
    @Expose
    private String barcodeValue;

    @SerializedName("BarcodeTypeDef")
    @Expose
    private String barcodeTypeDef;

    public VipShopMemberCard() {
    }

    public long getId() {
        return id;
    }

    public String getBarcodeValue() {
        return barcodeValue;
    }

    public String getBarcodeTypeDef() {
        return barcodeTypeDef;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel layout is long, string, string. A field added later has to go at the same
        // position here and in the Parcel constructor, or every value after it is read into the
        // wrong field.
        dest.writeLong(this.id);
        dest.writeString(this.barcodeValue);
        dest.writeString(this.barcodeTypeDef);
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected VipShopMemberCard(Parcel in) {
        this.id = in.readLong();
        this.barcodeValue = in.readString();
        this.barcodeTypeDef = in.readString();
    }

    public static final Parcelable.Creator<VipShopMemberCard> CREATOR = new Parcelable.Creator<VipShopMemberCard>() {
        @Override
        public VipShopMemberCard createFromParcel(Parcel source) {
            return new VipShopMemberCard(source);
        }

        @Override
        public VipShopMemberCard[] newArray(int size) {
            return new VipShopMemberCard[size];
        }
    };
}
