/*
 * Groups the delivery options under one shipping profile, with a total fee and a recommendation
 * flag, filled from the JSON keys named in @SerializedName and carried as a Parcelable inside
 * CheckoutType. The parcel order differs from the declaration order: the profile code, total fee
 * and flag come first and the delivery list last, and the Parcel constructor follows that written
 * order.
 */
package com.torlanix.data.model.shoppingcart.v4;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DisplayShippingTypeList implements Parcelable {

    /**
     * The delivery types
     */
    @SerializedName("DeliveryTypeList")
    @Expose
    private List<DeliveryTypeList> mDeliveryTypeLists = new ArrayList<>();

    /**
     * Gets the shipping profile type define
     */
    @SerializedName("ShippingProfileTypeDef")
    @Expose
    private String ShippingProfileTypeDef;

    /**
     * Gets the total fee
     */
    @SerializedName("TotalFee")
    @Expose
    private Double TotalFee;

    /**
     * Gets the shipping is recommand
     */
    @SerializedName("IsRecommand")
    @Expose
    private Boolean IsRecommand;

    /**
     * Gets the shipping profile type define
     */
    public String getShippingProfileTypeDef() {
        return ShippingProfileTypeDef;
    }

    /**
     * Gets the total fee
     */
    public Double getTotalFee() {
        return TotalFee;
    }

    /**
     * Gets the is recommand
     */
    public Boolean getIsRecommand() {
        return IsRecommand;
    }

    /**
     * Gets the delivery type lists
     */
    public List<DeliveryTypeList> getDeliveryTypeLists() {
        // Returns the field itself, so edits such as setIsSelected on an element change this
        // object and whatever is later written to a parcel.
        return mDeliveryTypeLists;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ShippingProfileTypeDef);
        dest.writeValue(this.TotalFee);
        dest.writeValue(this.IsRecommand);
        // Each DeliveryTypeList is written by its own writeToParcel; a null list gets a negative
        // count and is read back as null by createTypedArrayList.
        dest.writeTypedList(this.mDeliveryTypeLists);
    }

    /**
     * Starts the delivery list as an empty ArrayList through its initializer, with the other
     * fields null.
     */
    public DisplayShippingTypeList() {
    }

    protected DisplayShippingTypeList(Parcel in) {
        this.ShippingProfileTypeDef = in.readString();
        this.TotalFee = (Double) in.readValue(Double.class.getClassLoader());
        this.IsRecommand = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.mDeliveryTypeLists = in.createTypedArrayList(DeliveryTypeList.CREATOR);
    }

    public static final Parcelable.Creator<DisplayShippingTypeList> CREATOR =
            new Parcelable.Creator<DisplayShippingTypeList>() {
                @Override
                public DisplayShippingTypeList createFromParcel(Parcel source) {
                    return new DisplayShippingTypeList(source);
                }

                @Override
                public DisplayShippingTypeList[] newArray(int size) {
                    return new DisplayShippingTypeList[size];
                }
            };
}
