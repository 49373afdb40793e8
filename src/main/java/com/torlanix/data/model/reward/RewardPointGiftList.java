/*
 * Holds one exchangeable gift parsed by Gson and lets it pass through Android parcels.
 * writeToParcel and the Parcel constructor handle the same five fields in the same order: name,
 * image URL, points, barcode, barcode type. CREATOR rebuilds a gift from a parcel.
 */
package com.torlanix.data.model.reward;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A gift of a reward point activity: the points it costs and the barcode shown in the store.
 */
public class RewardPointGiftList implements Parcelable {

    @SerializedName("Name")
    @Expose
    private String name;

    /** Scheme-relative URL ("//host/path"). */
    @SerializedName("ImageUrl")
    @Expose
    private String imageUrl;

    /**
     * An int cost in points; a missing key leaves it at 0.
     */
    @SerializedName("Point")
    @Expose
    private int point;

    @SerializedName("BarCode")
    @Expose
    private String barCode;

    /**
     * Kept as the raw type name; nothing here checks it against the barcode value.
     */
    @SerializedName("BarCodeTypeDef")
    @Expose
    private String barCodeTypeDef;

    public RewardPointGiftList() {
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getPoint() {
        return point;
    }

    public String getBarCode() {
        return barCode;
    }

    public String getBarCodeTypeDef() {
        return barCodeTypeDef;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any of the strings may be null; writeString and readString carry null through.
        dest.writeString(this.name);
        dest.writeString(this.imageUrl);
        // The int sits between the strings, so the constructor must read it third and not group it
        // with the strings.
        dest.writeInt(this.point);
        dest.writeString(this.barCode);
        dest.writeString(this.barCodeTypeDef);
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected RewardPointGiftList(Parcel in) {
        this.name = in.readString();
        this.imageUrl = in.readString();
        this.point = in.readInt();
        this.barCode = in.readString();
        this.barCodeTypeDef = in.readString();
    }

    public static final Parcelable.Creator<RewardPointGiftList> CREATOR = new Parcelable.Creator<RewardPointGiftList>() {
        @Override
        public RewardPointGiftList createFromParcel(Parcel source) {
            return new RewardPointGiftList(source);
        }

        @Override
        public RewardPointGiftList[] newArray(int size) {
            return new RewardPointGiftList[size];
        }
    };
}
