/*
 * Holds one reach-quantity promotion as Gson fills it from JSON and lets it cross Android
 * component boundaries as a Parcelable. Gson sets the private fields by their serialized names.
 * The getters return the live lists, so a caller that modifies one changes this object.
 * writeToParcel and the Parcel constructor must name the fields in the same order and use matching
 * write and read calls.
 */
package com.torlanix.data.model.shoppingcart.v4;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A reach-quantity promotion in the cart: the sale pages it covers, how many of them the cart
 * holds and what they cost, and the result for each of its conditions.
 */
public class ReachQtyPromotionList implements Parcelable {

    @SerializedName("PromotionId")
    @Expose
    private int PromotionId;
    @SerializedName("SalePageIdList")
    @Expose
    private List<Long> SalePageIdList = new ArrayList<>();
    /**
     * Boxed, so a value missing from the JSON stays null; callers that unbox it must check for
     * null first.
     */
    @SerializedName("TotalQty")
    @Expose
    private Integer TotalQty;
    @SerializedName("TotalPayment")
    @Expose
    private Double TotalPayment;
    @SerializedName("CalculatedConditions")
    @Expose
    private List<CalculatedCondition> CalculatedConditions = new ArrayList<>();

    public int getPromotionId() {
        return PromotionId;
    }

    public List<Long> getSalePageIdList() {
        return SalePageIdList;
    }

    public Integer getTotalQty() {
        return TotalQty;
    }

    public Double getTotalPayment() {
        return TotalPayment;
    }

    public List<CalculatedCondition> getCalculatedConditions() {
        return CalculatedConditions;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This is the wire order: the Parcel constructor reads the same fields in the same
        // sequence, and writeValue lets a null TotalQty or TotalPayment come back as null.
        dest.writeInt(this.PromotionId);
        dest.writeList(this.SalePageIdList);
        dest.writeValue(this.TotalQty);
        dest.writeValue(this.TotalPayment);
        dest.writeTypedList(this.CalculatedConditions);
    }

    public ReachQtyPromotionList() {
    }

    protected ReachQtyPromotionList(Parcel in) {
        this.PromotionId = in.readInt();
        // Returns a raw ArrayList whose elements are the Long values that writeList wrote.
        this.SalePageIdList = in.readArrayList(Long.class.getClassLoader());
        this.TotalQty = (Integer) in.readValue(Integer.class.getClassLoader());
        this.TotalPayment = (Double) in.readValue(Double.class.getClassLoader());
        // Rebuilds each condition through its CREATOR, which pairs with writeTypedList on the
        // write side.
        this.CalculatedConditions = in.createTypedArrayList(CalculatedCondition.CREATOR);
    }

    public static final Parcelable.Creator<ReachQtyPromotionList> CREATOR =
            new Parcelable.Creator<ReachQtyPromotionList>() {
                @Override
                public ReachQtyPromotionList createFromParcel(Parcel source) {
                    return new ReachQtyPromotionList(source);
                }

                @Override
                public ReachQtyPromotionList[] newArray(int size) {
                    return new ReachQtyPromotionList[size];
                }
            };
}
