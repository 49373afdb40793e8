/*
 * Holds the introduction tab's HTML summary and supplier details, filled by Gson through
 * SerializedName keys and exposed through getters only. For Parcels it writes the six strings one
 * by one, and the Parcel constructor must read them back in the identical order: summary, name,
 * phone, city, district, address. Adding a field means adding it at the same place in both
 * methods.
 */
package com.torlanix.data.model.shopintroduction;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The shop introduction tab: the HTML summary and the supplier's name, phone and address.
 * Parcelable, as it is passed in the tab's arguments.
 */
public class ShopIntroduceData implements Parcelable {

    @SerializedName("ShopSummary")
    private String shopSummary;

    @SerializedName("SupplierName")
    private String supplierName;

    @SerializedName("SupplierCompanyPhone")
    private String supplierCompanyPhone;

    @SerializedName("SupplierCompanyCity")
    private String supplierCompanyCity;

    @SerializedName("SupplierCompanyDistrict")
    private String supplierCompanyDistrict;

    @SerializedName("SupplierCompanyAddress")
    private String supplierCompanyAddress;

    /**
     * Creates an empty object with all six strings null, for parsing to fill.
     */
    public ShopIntroduceData() {
    }

    /**
     * Any change here needs the same change in writeToParcel; a missing or extra read shifts every
     * later value into the wrong field, such as the district into the address.
     */
    protected ShopIntroduceData(Parcel in) {
        this.shopSummary = in.readString();
        this.supplierName = in.readString();
        this.supplierCompanyPhone = in.readString();
        this.supplierCompanyCity = in.readString();
        this.supplierCompanyDistrict = in.readString();
        this.supplierCompanyAddress = in.readString();
    }

    public String getShopSummary() {
        return shopSummary;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public String getSupplierCompanyPhone() {
        return supplierCompanyPhone;
    }

    public String getSupplierCompanyCity() {
        return supplierCompanyCity;
    }

    public String getSupplierCompanyDistrict() {
        return supplierCompanyDistrict;
    }

    public String getSupplierCompanyAddress() {
        return supplierCompanyAddress;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings are allowed by writeString and read back as null.
        dest.writeString(this.shopSummary);
        dest.writeString(this.supplierName);
        dest.writeString(this.supplierCompanyPhone);
        dest.writeString(this.supplierCompanyCity);
        dest.writeString(this.supplierCompanyDistrict);
        dest.writeString(this.supplierCompanyAddress);
    }

    public static final Parcelable.Creator<ShopIntroduceData> CREATOR = new Parcelable.Creator<ShopIntroduceData>() {
        @Override
        public ShopIntroduceData createFromParcel(Parcel source) {
            // Builds through the Parcel constructor, which holds the read order.
            return new ShopIntroduceData(source);
        }

        @Override
        public ShopIntroduceData[] newArray(int size) {
            return new ShopIntroduceData[size];
        }
    };
}
