/*
 * Holds the benefits reply in two public strings and parcels them, so the page can be handed to
 * another component.
 */
package com.torlanix.data.model.login;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Response of the VIP member benefits request; Data is the benefits page as HTML.
 */
public class VipMemberBenefitsModel implements Parcelable {

    public String ReturnCode;

    public String Data;

    public VipMemberBenefitsModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order, ReturnCode then Data, is what the protected constructor reads back;
        // swapping either side would put the HTML into ReturnCode.
        dest.writeString(this.ReturnCode);
        dest.writeString(this.Data);
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected VipMemberBenefitsModel(Parcel in) {
        this.ReturnCode = in.readString();
        this.Data = in.readString();
    }

    /**
     * Android finds this public static field by name when unparcelling, so it must keep the name
     * CREATOR.
     */
    public static final Parcelable.Creator<VipMemberBenefitsModel> CREATOR = new Parcelable.Creator<VipMemberBenefitsModel>() {
        @Override
        public VipMemberBenefitsModel createFromParcel(Parcel source) {
            return new VipMemberBenefitsModel(source);
        }

        @Override
        public VipMemberBenefitsModel[] newArray(int size) {
            return new VipMemberBenefitsModel[size];
        }
    };
}
