/*
 * Holds the checkout options offered for a cart: groups of payment types, groups of shipping
 * types, the price limits tied to them, flags for whether the total exceeds those limits, and a
 * message for display. Fields are filled from the JSON keys named in @SerializedName and handed
 * between components as a Parcelable. The two lists are parcelled through their elements' own
 * writeToParcel and rebuilt with each element class's CREATOR, followed by the four boxed values
 * and the message, in one order shared by writeToParcel and the Parcel constructor.
 */
package com.torlanix.data.model.shoppingcart.v4;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CheckoutType implements Parcelable {

    /**
     * Display payment type list
     */
    @SerializedName("DisplayPayTypeList")
    @Expose
    private List<DisplayPayTypeList> mDisplayPayTypeList = new ArrayList<>();

    /**
     * Display shipping type list
     */
    @SerializedName("DisplayShippingTypeList")
    @Expose
    private List<DisplayShippingTypeList> mDisplayShippingTypeList = new ArrayList<>();

    /**
     * The shipping max price limit
     */
    @SerializedName("ShippingMaxPriceLimit")
    @Expose
    private Double mShippingMaxPriceLimit;

    /**
     * The IsTotalPriceOverShippingLimit
     */
    @SerializedName("IsTotalPriceOverShippingLimit")
    @Expose
    private Boolean mIsTotalPriceOverShippingLimit;

    /**
     * The MaxOverLimitPayTypePrice
     */
    @SerializedName("MaxOverLimitPayTypePrice")
    @Expose
    private Double mMaxOverLimitPayTypePrice;

    /**
     * The IsTotalPriceOverPayTypeLimit
     */
    @SerializedName("IsTotalPriceOverPayTypeLimit")
    @Expose
    private Boolean mIsTotalPriceOverPayTypeLimit;

    /**
     * The DisplayMessage
     */
    @SerializedName("DisplayMessage")
    @Expose
    private String mDisplayMessage;

    /**
     * Gets the display message
     */
    public String getDisplayMessage() {
        return mDisplayMessage;
    }

    /**
     * Gets the MaxOverLimitPayTypePrice
     */
    public Double getMaxOverLimitPayTypePrice() {
        return mMaxOverLimitPayTypePrice;
    }

    /**
     * Gets the IsTotalPriceOverPayTypeLimit
     */
    public Boolean getIsTotalPriceOverPayTypeLimit() {
        return mIsTotalPriceOverPayTypeLimit;
    }

    /**
     * Gets the display payment type list
     */
    public List<DisplayPayTypeList> getDisplayPayTypeList() {
        // Returns the field itself, not a copy, so changes the caller makes show up in this object
        // and in what writeToParcel later writes.
        return mDisplayPayTypeList;
    }

    /**
     * Gets the display shipping type list
     */
    public List<DisplayShippingTypeList> getDisplayShippingTypeList() {
        return mDisplayShippingTypeList;
    }

    /**
     * Gets the shipping max price limit
     */
    public Double getShippingMaxPriceLimit() {
        return mShippingMaxPriceLimit;
    }

    /**
     * Gets the IsTotalPriceOverShippingLimit
     */
    public Boolean getIsTotalPriceOverShippingLimit() {
        return mIsTotalPriceOverShippingLimit;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes the element count and then each element through its own
        // writeToParcel; a null list gets a negative count and createTypedArrayList turns it back
        // into null, while an empty list stays empty.
        dest.writeTypedList(mDisplayPayTypeList);
        dest.writeTypedList(mDisplayShippingTypeList);
        dest.writeValue(mShippingMaxPriceLimit);
        dest.writeValue(mIsTotalPriceOverShippingLimit);
        dest.writeValue(mMaxOverLimitPayTypePrice);
        dest.writeValue(mIsTotalPriceOverPayTypeLimit);
        // writeString carries no type tag, so this field must be read back with readString, not
        // readValue, in the last position.
        dest.writeString(mDisplayMessage);
    }

    /**
     * With this constructor both list fields start as empty ArrayLists from their initializers, so
     * their getters return an empty list rather than null until the lists are replaced.
     */
    public CheckoutType() {
    }

    protected CheckoutType(Parcel in) {
        this.mDisplayPayTypeList = in.createTypedArrayList(DisplayPayTypeList.CREATOR);
        this.mDisplayShippingTypeList = in.createTypedArrayList(DisplayShippingTypeList.CREATOR);
        this.mShippingMaxPriceLimit = (Double) in.readValue(Double.class.getClassLoader());
        this.mIsTotalPriceOverShippingLimit = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.mMaxOverLimitPayTypePrice = (Double) in.readValue(Double.class.getClassLoader());
        this.mIsTotalPriceOverPayTypeLimit = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.mDisplayMessage = in.readString();
    }

    public static final Parcelable.Creator<CheckoutType> CREATOR = new Parcelable.Creator<CheckoutType>() {
        @Override
        public CheckoutType createFromParcel(Parcel source) {
            return new CheckoutType(source);
        }

        @Override
        public CheckoutType[] newArray(int size) {
            return new CheckoutType[size];
        }
    };
}
