package com.torlanix.data.model.shoppingcart.v4;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A pay type group for display. It holds a name, a statistics type, optional installment info, a
 * recommended flag and its PayTypeList entries.
 */
public class DisplayPayTypeList implements Parcelable {

    /**
     * Gets the display name
     */
    @SerializedName("DisplayName")
    @Expose
    private String DisplayName;

    /**
     * Gets the type define
     */
    @SerializedName("StatisticsTypeDef")
    @Expose
    private String StatisticsTypeDef;

    /**
     * Gets the installment information
     */
    @SerializedName("InstallmentType")
    @Expose
    private InstallmentList InstallmentType;

    /**
     * Whether this pay type is recommended
     */

    @SerializedName("IsRecommand")
    @Expose
    private Boolean IsRecommand;

    /**
     * The pay types in this group
     */
    @SerializedName("PayTypeList")
    @Expose
    private List<PayTypeList> payTypeList = new ArrayList<>();

    /**
     * Gets the display name
     */
    public String getDisplayName() {
        return DisplayName;
    }

    /**
     * Gets the type define
     */
    public String getStatisticsTypeDef() {
        return StatisticsTypeDef;
    }

    /**
     * Gets the installment information
     */
    public InstallmentList getInstallmentType() {
        return InstallmentType;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.DisplayName);
        dest.writeString(this.StatisticsTypeDef);
        // writeParcelable records the class name, so readParcelable needs a class loader that can
        // find InstallmentList. A null value is written and read back as null.
        dest.writeParcelable(this.InstallmentType, flags);
        dest.writeValue(this.IsRecommand);
        // This is written last, so the list must also be read last in the constructor.
        dest.writeTypedList(payTypeList);
    }

    public DisplayPayTypeList() {
    }

    protected DisplayPayTypeList(Parcel in) {
        this.DisplayName = in.readString();
        this.StatisticsTypeDef = in.readString();
        this.InstallmentType = in.readParcelable(InstallmentList.class.getClassLoader());
        this.IsRecommand = (Boolean) in.readValue(Boolean.class.getClassLoader());

        // This replaces the initializer's empty list with the parceled one.
        this.payTypeList = in.createTypedArrayList(PayTypeList.CREATOR);
    }

    public static final Parcelable.Creator<DisplayPayTypeList> CREATOR = new Parcelable.Creator<DisplayPayTypeList>() {
        @Override
        public DisplayPayTypeList createFromParcel(Parcel source) {
            return new DisplayPayTypeList(source);
        }

        @Override
        public DisplayPayTypeList[] newArray(int size) {
            return new DisplayPayTypeList[size];
        }
    };
}
