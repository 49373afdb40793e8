/*
 * Wraps the tier reply's return code and CrmMemberTier and parcels both, the tier through its own
 * writeToParcel, so the whole reply can be handed to another component.
 */
package com.torlanix.data.model.memberzone;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Response of the CRM member tier request.
 */
public class CrmMemberTierData implements Parcelable {

    public String ReturnCode;

    public CrmMemberTier Data;

    public CrmMemberTierData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ReturnCode);
        // A null Data is written as a null marker, so a reply without a tier comes back with Data
        // null rather than failing.
        dest.writeParcelable(this.Data, flags);
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected CrmMemberTierData(Parcel in) {
        this.ReturnCode = in.readString();
        this.Data = in.readParcelable(CrmMemberTier.class.getClassLoader());
    }

    public static final Parcelable.Creator<CrmMemberTierData> CREATOR = new Parcelable.Creator<CrmMemberTierData>() {
        @Override
        public CrmMemberTierData createFromParcel(Parcel source) {
            return new CrmMemberTierData(source);
        }

        @Override
        public CrmMemberTierData[] newArray(int size) {
            return new CrmMemberTierData[size];
        }
    };
}
