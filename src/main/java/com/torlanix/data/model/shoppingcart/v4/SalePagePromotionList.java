/*
 * Describes one promotion linked to a cart line, deserialized by Gson and parcelled so it can be
 * handed to another screen. The two type fields stay raw strings rather than enum values, so an
 * unfamiliar name from the server is stored as it is; callers compare or convert it.
 */
package com.torlanix.data.model.shoppingcart.v4;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A promotion a cart line takes part in, and whether the cart meets its condition.
 */
public class SalePagePromotionList implements Parcelable {

    /**
     * Primitive int: a missing PromotionId becomes 0, not null.
     */
    @SerializedName("PromotionId")
    @Expose
    private int PromotionId;
    @SerializedName("Title")
    @Expose
    private String Title;
    /**
     * A PromotionTargetType name.
     */
    @SerializedName("PromotionConditionTypeDef")
    @Expose
    private String PromotionConditionTypeDef;
    /**
     * A PromotionType name.
     */
    @SerializedName("PromotionConditionDiscountTypeDef")
    @Expose
    private String PromotionConditionDiscountTypeDef;
    /**
     * Primitive boolean: when the key is absent in the JSON, the value is false and the promotion
     * counts as not matched.
     */
    @SerializedName("IsConditionMatched")
    @Expose
    private boolean IsConditionMatched;

    public int getPromotionId() {
        return PromotionId;
    }

    public String getTitle() {
        return Title;
    }

    public String getPromotionConditionTypeDef() {
        return PromotionConditionTypeDef;
    }

    public String getPromotionConditionDiscountTypeDef() {
        return PromotionConditionDiscountTypeDef;
    }

    public boolean getIsConditionMatched() {
        return IsConditionMatched;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.PromotionId);
        dest.writeString(this.Title);
        dest.writeString(this.PromotionConditionTypeDef);
        dest.writeString(this.PromotionConditionDiscountTypeDef);
        // Stored as a single byte, 1 for true and 0 for false; the constructor turns any non-zero
        // byte back into true.
        dest.writeByte(this.IsConditionMatched ? (byte) 1 : (byte) 0);
    }

    public SalePagePromotionList() {
    }

    protected SalePagePromotionList(Parcel in) {
        // Same order as writeToParcel: id, title, the two type strings, then the flag byte.
        this.PromotionId = in.readInt();
        this.Title = in.readString();
        this.PromotionConditionTypeDef = in.readString();
        this.PromotionConditionDiscountTypeDef = in.readString();
        this.IsConditionMatched = in.readByte() != 0;
    }

    public static final Parcelable.Creator<SalePagePromotionList> CREATOR =
            new Parcelable.Creator<SalePagePromotionList>() {
                @Override
                public SalePagePromotionList createFromParcel(Parcel source) {
                    return new SalePagePromotionList(source);
                }

                @Override
                public SalePagePromotionList[] newArray(int size) {
                    return new SalePagePromotionList[size];
                }
            };
}
