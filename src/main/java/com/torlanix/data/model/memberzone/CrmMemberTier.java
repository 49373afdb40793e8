/*
 * Holds the member's tier as public fields and parcels them, so the tier can move between
 * components; the trade summary is a nested Parcelable written and read in its own slot.
 * writeToParcel and the protected constructor must list the fields in the same order, since a
 * Parcel keeps no field names.
 */
package com.torlanix.data.model.memberzone;

import android.os.Parcel;
import android.os.Parcelable;

import com.torlanix.data.model.gson.TorlanixDate;

/**
 * The member's CRM tier: the card held, when it ends and the trade summary it is measured by.
 */
public class CrmMemberTier implements Parcelable {

    public int MemberCardId;

    public int MemberCardLevel;

    public String MemberCardName;

    /** Scheme-relative URL ("//host/path"). */
    public String MemberCardImagePath;

    public TorlanixDate EndDateTime;

    public CrmDailySummary DailySummary;

    public CrmMemberTier() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.MemberCardId);
        dest.writeInt(this.MemberCardLevel);
        dest.writeString(this.MemberCardName);
        dest.writeString(this.MemberCardImagePath);
        // writeValue records a type tag before the date, so readValue can rebuild it. It also
        // records null, which reads back as null.
        dest.writeValue(this.EndDateTime);
        // A null summary is written as a null marker and read back as null.
        dest.writeParcelable(this.DailySummary, flags);
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected CrmMemberTier(Parcel in) {
        this.MemberCardId = in.readInt();
        this.MemberCardLevel = in.readInt();
        this.MemberCardName = in.readString();
        this.MemberCardImagePath = in.readString();
        // readValue returns Object, hence the cast to TorlanixDate.
        this.EndDateTime = (TorlanixDate) in.readValue(TorlanixDate.class.getClassLoader());
        this.DailySummary = in.readParcelable(CrmDailySummary.class.getClassLoader());
    }

    /**
     * Android finds this field by name when rebuilding the tier, so it must stay public, static
     * and named CREATOR.
     */
    public static final Parcelable.Creator<CrmMemberTier> CREATOR = new Parcelable.Creator<CrmMemberTier>() {
        @Override
        public CrmMemberTier createFromParcel(Parcel source) {
            return new CrmMemberTier(source);
        }

        @Override
        public CrmMemberTier[] newArray(int size) {
            return new CrmMemberTier[size];
        }
    };

    /**
     * The member's accumulated trade sum and when it was last updated.
     */
    public static class CrmDailySummary implements Parcelable {

        /**
         * A primitive double, so an unset sum is 0.0 and is parcelled with writeDouble.
         */
        public double TradesSum;

        public String UpdatedDate;

        public CrmDailySummary() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The sum goes first, then the date text; the constructor below reads them in that
            // order.
            dest.writeDouble(this.TradesSum);
            dest.writeString(this.UpdatedDate);
        }

        /**
         * Reads the fields in the order writeToParcel writes them.
         */
        protected CrmDailySummary(Parcel in) {
            this.TradesSum = in.readDouble();
            this.UpdatedDate = in.readString();
        }

        public static final Parcelable.Creator<CrmDailySummary> CREATOR = new Parcelable.Creator<CrmDailySummary>() {
            @Override
            public CrmDailySummary createFromParcel(Parcel source) {
                return new CrmDailySummary(source);
            }

            @Override
            public CrmDailySummary[] newArray(int size) {
                return new CrmDailySummary[size];
            }
        };
    }
}
