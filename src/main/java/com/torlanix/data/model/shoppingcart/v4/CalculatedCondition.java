/*
 * Holds the computed totals for one cart condition: quantities, prices, a discount, a payment
 * total and a match flag. Each field is annotated for Gson to fill from the JSON key named in
 * @SerializedName, and the public no-arg constructor leaves every field null until then. The
 * object is passed between components as a Parcelable, and only four of the nine fields have
 * getters.
 */
package com.torlanix.data.model.shoppingcart.v4;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CalculatedCondition implements Parcelable {

    @SerializedName("Id")
    @Expose
    private Long id;

    @SerializedName("TotalQty")
    @Expose
    private Long totalQty;

    @SerializedName("TotalPrice")
    @Expose
    private Long totalPrice;

    @SerializedName("DiscountPrice")
    @Expose
    private Double discountPrice;

    @SerializedName("DiscountRate")
    @Expose
    private Long discountRate;

    @SerializedName("ReachQtyCount")
    @Expose
    private Long reachQtyCount;

    @SerializedName("TotalPayment")
    @Expose
    private Double totalPayment;

    /**
     * Boxed, so it stays null when the JSON omits the key; callers of getIsMatched must handle
     * null before unboxing.
     */
    @SerializedName("IsMatched")
    @Expose
    private Boolean isMatched;

    @SerializedName("SalePageTotalQty")
    @Expose
    private Long salePageTotalQty;

    public Long getId() {
        return id;
    }

    public Double getTotalPayment() {
        return totalPayment;
    }

    public Boolean getIsMatched() {
        return isMatched;
    }

    public Long getSalePageTotalQty() {
        return salePageTotalQty;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue stores a type tag with each boxed value, so Long, Double and Boolean fields
        // keep their types and a null comes back as null.
        dest.writeValue(id);
        dest.writeValue(totalQty);
        dest.writeValue(totalPrice);
        dest.writeValue(discountPrice);
        dest.writeValue(discountRate);
        dest.writeValue(reachQtyCount);
        dest.writeValue(totalPayment);
        dest.writeValue(isMatched);
        dest.writeValue(salePageTotalQty);
    }

    public CalculatedCondition() {
    }

    /**
     * Each readValue must match the writeValue at the same position in writeToParcel, id first and
     * salePageTotalQty last; for boxed numbers and Booleans the class loader argument does not
     * change which type comes back.
     */
    protected CalculatedCondition(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.totalQty = (Long) in.readValue(Long.class.getClassLoader());
        this.totalPrice = (Long) in.readValue(Long.class.getClassLoader());
        this.discountPrice = (Double) in.readValue(Long.class.getClassLoader());
        this.discountRate = (Long) in.readValue(Long.class.getClassLoader());
        this.reachQtyCount = (Long) in.readValue(Long.class.getClassLoader());
        this.totalPayment = (Double) in.readValue(Double.class.getClassLoader());
        this.isMatched = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.salePageTotalQty = (Long) in.readValue(Long.class.getClassLoader());
    }

    public static final Parcelable.Creator<CalculatedCondition> CREATOR = new Parcelable.Creator<CalculatedCondition>
        () {
        @Override
        public CalculatedCondition createFromParcel(Parcel source) {
            return new CalculatedCondition(source);
        }

        @Override
        public CalculatedCondition[] newArray(int size) {
            return new CalculatedCondition[size];
        }
    };
}
