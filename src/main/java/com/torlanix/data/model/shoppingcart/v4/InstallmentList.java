/*
 * Describes one installment plan, with ids, a plan code, an interest flag and rate, an amount
 * limit, the banks offering it, the price of each installment and display names, filled from the
 * JSON keys named in @SerializedName. It travels as a Parcelable, written by DisplayPayTypeList
 * through writeParcelable. writeToParcel and the Parcel constructor handle the eleven fields in
 * declaration order, with boxed values through writeValue and readValue, strings through
 * writeString and readString, and BankList through writeStringList and createStringArrayList.
 */
package com.torlanix.data.model.shoppingcart.v4;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Class to handle the installment type
 */
public class InstallmentList implements Parcelable {

    /**
     * Gets the id
     */
    @SerializedName("Id")
    @Expose
    private Integer Id;

    /**
     * Gets the shop id
     */
    @SerializedName("ShopId")
    @Expose
    private Integer ShopId;

    /**
     * Gets the installment id
     */
    @SerializedName("InstallmentId")
    @Expose
    private Integer InstallmentId;

    /**
     * Gets the installment definition
     */
    @SerializedName("InstallmentDef")
    @Expose
    private Integer InstallmentDef;

    /**
     * Gets whether there's interest or not
     */
    @SerializedName("HasInterest")
    @Expose
    private Boolean HasInterest;

    /**
     * Gets the installment rate
     */
    @SerializedName("InstallmentRate")
    @Expose
    private Double InstallmentRate;

    /**
     * Gets the installment amount limit
     */
    @SerializedName("InstallmentAmountLimit")
    @Expose
    private Integer InstallmentAmountLimit;

    /**
     * Gets the bank list
     */
    @SerializedName("BankList")
    @Expose
    private List<String> BankList = new ArrayList<>();

    /**
     * Gets the each installment price
     */
    @SerializedName("EachInstallmentPrice")
    @Expose
    private Integer EachInstallmentPrice;

    /**
     * Gets the interest display name
     */
    @SerializedName("InterestDisplayName")
    @Expose
    private String InterestDisplayName;

    /**
     * Gets the display name
     */
    @SerializedName("DisplayName")
    @Expose
    private String DisplayName;


    /**
     * Leaves BankList as an empty ArrayList from its initializer and every other field null until
     * they are filled.
     */
    public InstallmentList() {
    }

    /**
     * Unboxed, so two ids compare by value; a missing Id throws.
     */
    public int getId() {
        return Id;
    }

    /**
     * Unboxes InstallmentDef, so it returns the number by value and throws NullPointerException
     * when the field is null.
     */
    public int getInstallmentDef() {
        return InstallmentDef;
    }

    /**
     * Unboxes HasInterest, so a null value throws NullPointerException rather than reading as
     * false.
     */
    public boolean isHasInterest() {
        return HasInterest;
    }

    /**
     * Returns the list itself, not a copy; after a parcel round trip it is a new ArrayList built
     * by createStringArrayList.
     */
    public List<String> getBankList() {
        return BankList;
    }

    /**
     * Stays boxed, unlike getId and getInstallmentDef, so a missing value comes back as null
     * instead of throwing.
     */
    public Integer getEachInstallmentPrice() {
        return EachInstallmentPrice;
    }

    public String getInterestDisplayName() {
        return InterestDisplayName;
    }

    public String getDisplayName() {
        return DisplayName;
    }

    protected InstallmentList(Parcel in) {
        this.Id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.ShopId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.InstallmentId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.InstallmentDef = (Integer) in.readValue(Integer.class.getClassLoader());
        this.HasInterest = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.InstallmentRate = (Double) in.readValue(Double.class.getClassLoader());
        this.InstallmentAmountLimit = (Integer) in.readValue(Integer.class.getClassLoader());
        // createStringArrayList rebuilds the list written by writeStringList; a null BankList is
        // written with a negative count and comes back as null, not as the empty list the field
        // initializer gives.
        this.BankList = in.createStringArrayList();
        this.EachInstallmentPrice = (Integer) in.readValue(Integer.class.getClassLoader());
        this.InterestDisplayName = in.readString();
        this.DisplayName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.Id);
        dest.writeValue(this.ShopId);
        dest.writeValue(this.InstallmentId);
        dest.writeValue(this.InstallmentDef);
        dest.writeValue(this.HasInterest);
        dest.writeValue(this.InstallmentRate);
        dest.writeValue(this.InstallmentAmountLimit);
        dest.writeStringList(this.BankList);
        dest.writeValue(this.EachInstallmentPrice);
        dest.writeString(this.InterestDisplayName);
        dest.writeString(this.DisplayName);
    }

    public static final Parcelable.Creator<InstallmentList> CREATOR = new Parcelable.Creator<InstallmentList>() {
        @Override
        public InstallmentList createFromParcel(Parcel source) {
            return new InstallmentList(source);
        }

        @Override
        public InstallmentList[] newArray(int size) {
            return new InstallmentList[size];
        }
    };
}
