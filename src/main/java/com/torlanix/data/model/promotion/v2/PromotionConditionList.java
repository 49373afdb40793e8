/*
 * Holds one step of a promotion rule as Gson fills it from the response, and carries it across
 * Android parcels. The Parcel constructor and writeToParcel must handle the four fields in the
 * same order: two ints, then two doubles. PromotionV2Data rebuilds its condition list through
 * CREATOR.
 */
package com.torlanix.data.model.promotion.v2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One step of a promotion's rule: the quantity or total price to reach and the price off or rate
 * (0.85 for 15% off) it earns.
 */
public class PromotionConditionList implements Parcelable {

    /**
     * Every field is a primitive with no initializer, so a key missing from the response leaves it
     * at 0, which cannot be told apart from a real 0.
     */
    @SerializedName("TotalQty")
    private int totalQty;
    @SerializedName("TotalPrice")
    private int totalPrice;
    @SerializedName("DiscountPrice")
    private double discountPrice;
    @SerializedName("DiscountRate")
    private double discountRate;

    public int getTotalQty() {
        return totalQty;
    }

    public int getTotalPrice() {
        return totalPrice;
    }

    public double getDiscountPrice() {
        return discountPrice;
    }

    public double getDiscountRate() {
        return discountRate;
    }

    public PromotionConditionList() {
    }

    /**
     * Reads in writeToParcel's order: totalQty, totalPrice, discountPrice, discountRate. The two
     * ints share a type, as do the two doubles, so swapping a pair would silently mix their values
     * with no error.
     */
    protected PromotionConditionList(Parcel in) {
        this.totalQty = in.readInt();
        this.totalPrice = in.readInt();
        this.discountPrice = in.readDouble();
        this.discountRate = in.readDouble();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.totalQty);
        dest.writeInt(this.totalPrice);
        dest.writeDouble(this.discountPrice);
        dest.writeDouble(this.discountRate);
    }

    /**
     * PromotionV2Data passes this to createTypedArrayList to rebuild each condition from its
     * parcel.
     */
    public static final Parcelable.Creator<PromotionConditionList> CREATOR =
            new Parcelable.Creator<PromotionConditionList>() {
                @Override
                public PromotionConditionList createFromParcel(Parcel source) {
                    return new PromotionConditionList(source);
                }

                @Override
                public PromotionConditionList[] newArray(int size) {
                    return new PromotionConditionList[size];
                }
            };
}
