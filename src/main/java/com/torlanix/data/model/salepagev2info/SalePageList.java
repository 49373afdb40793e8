/*
 * Models one sale-page entry from a JSON response: its id, image URL, promotion id, the time the
 * promotion's hot-sale ranking was updated, and its rank. It moves between Android components as a
 * Parcelable. Each nullable Integer is flattened into the parcel as a presence byte, followed by
 * the int only when the value is present. The Parcel constructor reverses exactly that sequence of
 * fields. Only the image URL has a getter here.
 */
package com.torlanix.data.model.salepagev2info;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.torlanix.data.model.gson.TorlanixDate;

public class SalePageList implements Parcelable {

    @Expose
    @SerializedName("SalePageId")
    private Integer salePageId;
    @Expose
    @SerializedName("SalePageImageUrl")
    private String salePageImageUrl;
    @Expose
    @SerializedName("PromotionId")
    private Integer promotionId;
    @Expose
    @SerializedName("PromotionHotSaleRankingUpdatedDateTime")
    private TorlanixDate promotionHotSaleRankingUpdatedDateTime;
    @Expose
    @SerializedName("Rank")
    private Integer rank;

    protected SalePageList(Parcel in) {
        // A 0x00 byte means the writer saw null and wrote no int; any other byte means an int
        // follows. Fields must be consumed in the same order writeToParcel produced them.
        this.salePageId = in.readByte() == 0x00 ? null : in.readInt();
        this.salePageImageUrl = in.readString();
        this.promotionId = in.readByte() == 0x00 ? null : in.readInt();
        // The date is written with writeValue, so it is read back with readValue and the class
        // loader of TorlanixDate.
        this.promotionHotSaleRankingUpdatedDateTime = (TorlanixDate) in.readValue(TorlanixDate.class.getClassLoader());
        this.rank = in.readByte() == 0x00 ? null : in.readInt();
    }

    public String getSalePageImageUrl() {
        return salePageImageUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Example: a salePageId of 42 writes byte 0x01 and then int 42, while null writes only
        // 0x00, so the reader knows not to read an int.
        if (salePageId == null) {
            dest.writeByte((byte) 0x00);
        } else {
            dest.writeByte((byte) 0x01);
            dest.writeInt(salePageId);
        }
        dest.writeString(this.salePageImageUrl);
        if (promotionId == null) {
            dest.writeByte((byte) 0x00);
        } else {
            dest.writeByte((byte) 0x01);
            dest.writeInt(promotionId);
        }
        dest.writeValue(this.promotionHotSaleRankingUpdatedDateTime);
        // rank is the last field, so a new field must be appended at the same position here and in
        // the Parcel constructor.
        if (rank == null) {
            dest.writeByte((byte) 0x00);
        } else {
            dest.writeByte((byte) 0x01);
            dest.writeInt(rank);
        }
    }

    public static final Parcelable.Creator<SalePageList> CREATOR = new Parcelable.Creator<SalePageList>() {
        @Override
        public SalePageList createFromParcel(Parcel source) {
            return new SalePageList(source);
        }

        @Override
        public SalePageList[] newArray(int size) {
            return new SalePageList[size];
        }
    };
}
