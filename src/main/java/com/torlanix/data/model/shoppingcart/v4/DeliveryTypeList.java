/*
 * Describes one delivery option, with its id, fee type codes, fee amounts, a type name, shipping
 * profile and temperature codes, and flags for free fee, lowest fee and selection. Fields are
 * filled from the JSON keys named in @SerializedName, and setIsSelected is the one public setter,
 * so IsSelected is the field callers can change after loading. writeToParcel and the Parcel
 * constructor handle all twelve fields in declaration order, Id through TotalFee.
 */
package com.torlanix.data.model.shoppingcart.v4;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeliveryTypeList implements Parcelable {

    /**
     * 運送方式
     */
    @SerializedName("Id")
    @Expose
    private Integer Id;

    /**
     * FeeTypeDef has a getter, while FeeTypeDefDesc, IsLowestFee and TotalFee are parcelled but
     * have none.
     */
    @SerializedName("FeeTypeDef")
    @Expose
    private String FeeTypeDef;

    /**
     * Gets the type define description
     */
    @SerializedName("FeeTypeDefDesc")
    @Expose
    private String FeeTypeDefDesc;

    /**
     * Gets the fee
     */
    @SerializedName("Fee")
    @Expose
    private Double Fee;

    /**
     * Gets the over price
     */
    @SerializedName("OverPrice")
    @Expose
    private Double OverPrice;

    /**
     * type name
     */
    @SerializedName("TypeName")
    @Expose
    private String TypeName;

    /**
     * IsReachFreeFee
     */
    @SerializedName("IsReachFreeFee")
    @Expose
    private Boolean IsReachFreeFee;

    @SerializedName("ShippingProfileTypeDef")
    @Expose
    private String ShippingProfileTypeDef;

    /**
     * TemperatureTypeDef
     */
    @SerializedName("TemperatureTypeDef")
    @Expose
    private String TemperatureTypeDef;

    /**
     * IsLowestFee
     */
    @SerializedName("IsLowestFee")
    @Expose
    private Boolean IsLowestFee;

    /**
     * IsSelected 。
     */
    @SerializedName("IsSelected")
    @Expose
    private Boolean IsSelected;

    /**
     * TotalFee 。
     */
    @SerializedName("TotalFee")
    @Expose
    private Integer TotalFee;

    /**
     * Gets the id
     */
    public Integer getId() {
        return Id;
    }

    /**
     * Gets the type define
     */
    public String getFeeTypeDef() {
        return FeeTypeDef;
    }

    /**
     * Gets the fee
     */
    public Double getFee() {
        return Fee;
    }

    /**
     * Gets the OverPrice
     */
    public Double getOverPrice() {
        return OverPrice;
    }

    /**
     * Gets the TypeName
     */
    public String getTypeName() {
        return TypeName;
    }

    /**
     * Gets the IsReachFreeFee
     */
    public Boolean getIsReachFreeFee() {
        return IsReachFreeFee;
    }

    /**
     * Gets the ShippingProfileTypeDef
     */
    public String getShippingProfileTypeDef() {
        return ShippingProfileTypeDef;
    }

    /**
     * Gets the TemperatureTypeDef
     */
    public String getTemperatureTypeDef() {
        return TemperatureTypeDef;
    }

    /**
     * Gets the IsSelected
     */
    public Boolean getIsSelected() {
        // Returns null when the key was missing from the JSON and setIsSelected has not been
        // called, so unboxing the result directly can throw NullPointerException.
        return IsSelected;
    }

    /**
     * Sets the IsSelected
     */
    public void setIsSelected(Boolean IsSelected) {
        // Changes only this object; a copy parcelled earlier keeps its old value, and the new
        // value goes out with the next writeToParcel.
        this.IsSelected = IsSelected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // String fields go through writeString and boxed ones through writeValue, and the two
        // formats differ because writeValue adds a type tag, so each field must be read back with
        // the matching readString or readValue at the same position.
        dest.writeValue(this.Id);
        dest.writeString(this.FeeTypeDef);
        dest.writeString(this.FeeTypeDefDesc);
        dest.writeValue(this.Fee);
        dest.writeValue(this.OverPrice);
        dest.writeString(this.TypeName);
        dest.writeValue(this.IsReachFreeFee);
        dest.writeString(this.ShippingProfileTypeDef);
        dest.writeString(this.TemperatureTypeDef);
        dest.writeValue(this.IsLowestFee);
        dest.writeValue(this.IsSelected);
        dest.writeValue(this.TotalFee);
    }

    public DeliveryTypeList() {
    }

    /**
     * Reads the twelve fields in the order writeToParcel writes them; inserting or moving a field
     * on one side only shifts every later value into the wrong field or breaks a cast.
     */
    protected DeliveryTypeList(Parcel in) {
        this.Id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.FeeTypeDef = in.readString();
        this.FeeTypeDefDesc = in.readString();
        this.Fee = (Double) in.readValue(Double.class.getClassLoader());
        this.OverPrice = (Double) in.readValue(Double.class.getClassLoader());
        this.TypeName = in.readString();
        this.IsReachFreeFee = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.ShippingProfileTypeDef = in.readString();
        this.TemperatureTypeDef = in.readString();
        this.IsLowestFee = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.IsSelected = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.TotalFee = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Parcelable.Creator<DeliveryTypeList> CREATOR = new Parcelable.Creator<DeliveryTypeList>() {
        @Override
        public DeliveryTypeList createFromParcel(Parcel source) {
            return new DeliveryTypeList(source);
        }

        @Override
        public DeliveryTypeList[] newArray(int size) {
            return new DeliveryTypeList[size];
        }
    };
}
