/*
 * Wraps only the Data part of the member card reply and parcels it; no return code or message is
 * held here.
 */
package com.torlanix.data.model.memberzone;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Response of the CRM shop member card request.
 */
public class CrmShopMemberCard implements Parcelable {

    public CrmShopMemberCardData Data;

    public CrmShopMemberCard() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This is the only value written, so the constructor reads exactly one Parcelable; a null
        // Data round-trips as null.
        dest.writeParcelable(this.Data, flags);
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected CrmShopMemberCard(Parcel in) {
        this.Data = in.readParcelable(CrmShopMemberCardData.class.getClassLoader());
    }

    /**
     * Looked up by name during unparcelling, so the field must stay public, static and named
     * CREATOR.
     */
    public static final Parcelable.Creator<CrmShopMemberCard> CREATOR = new Parcelable.Creator<CrmShopMemberCard>() {
        @Override
        public CrmShopMemberCard createFromParcel(Parcel source) {
            return new CrmShopMemberCard(source);
        }

        @Override
        public CrmShopMemberCard[] newArray(int size) {
            return new CrmShopMemberCard[size];
        }
    };
}
