/*
 * Groups the cart lines that share a temperature layer, with Gson filling it from JSON and
 * Parcelable letting it pass between components. Its nested SalePageList items are parcelled
 * through their own CREATOR, so a group round-trips with all its lines in one call.
 */
package com.torlanix.data.model.shoppingcart.v4;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The cart lines that ship in one temperature layer, with their total payment.
 */
public class SalePageGroupList implements Parcelable {

    /**
     * A TemperatureTypeDef name.
     */
    @SerializedName("TemperatureTypeDef")
    @Expose
    private String TemperatureTypeDef;
    /**
     * Boxed, so it is null when the response omits it, and writeValue keeps that null across a
     * Parcel.
     */
    @SerializedName("TotalPayment")
    @Expose
    private Double TotalPayment;
    /**
     * The field name is lower-case, but SerializedName keeps the JSON key as SalePageList.
     */
    @SerializedName("SalePageList")
    @Expose
    private List<SalePageList> salePageList = new ArrayList<>();

    public String getTemperatureTypeDef() {
        return TemperatureTypeDef;
    }

    public Double getTotalPayment() {
        return TotalPayment;
    }

    public List<SalePageList> getSalePageList() {
        return salePageList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor: layer name, then payment, then the
        // typed list of lines.
        dest.writeString(this.TemperatureTypeDef);
        dest.writeValue(this.TotalPayment);
        dest.writeTypedList(this.salePageList);
    }

    public SalePageGroupList() {
    }

    protected SalePageGroupList(Parcel in) {
        this.TemperatureTypeDef = in.readString();
        this.TotalPayment = (Double) in.readValue(Double.class.getClassLoader());
        this.salePageList = in.createTypedArrayList(SalePageList.CREATOR);
    }

    public static final Parcelable.Creator<SalePageGroupList> CREATOR = new Parcelable.Creator<SalePageGroupList>() {
        @Override
        public SalePageGroupList createFromParcel(Parcel source) {
            return new SalePageGroupList(source);
        }

        @Override
        public SalePageGroupList[] newArray(int size) {
            return new SalePageGroupList[size];
        }
    };
}
