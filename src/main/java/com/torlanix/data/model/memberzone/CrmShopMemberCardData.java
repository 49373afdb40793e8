/*
 * Holds the shop's member card list and the shared card settings, and parcels both: the list as a
 * typed list of MemberCardInfo, and the settings as a nested Parcelable. The write and read sides
 * must keep the list-then-settings order.
 */
package com.torlanix.data.model.memberzone;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The member cards (levels) of the shop and the shop-wide card settings.
 */
public class CrmShopMemberCardData implements Parcelable {

    public ArrayList<MemberCardInfo> MemberCardList;

    public MemberCardSetting MemberCardSetting;

    public CrmShopMemberCardData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes each card without its class name, so reading must use the matching
        // MemberCardInfo.CREATOR, as createTypedArrayList below does; a null list is written as
        // such and comes back null.
        dest.writeTypedList(this.MemberCardList);
        dest.writeParcelable(this.MemberCardSetting, flags);
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected CrmShopMemberCardData(Parcel in) {
        this.MemberCardList = in.createTypedArrayList(MemberCardInfo.CREATOR);
        this.MemberCardSetting = in.readParcelable(MemberCardSetting.class.getClassLoader());
    }

    public static final Parcelable.Creator<CrmShopMemberCardData> CREATOR = new Parcelable.Creator<CrmShopMemberCardData>() {
        @Override
        public CrmShopMemberCardData createFromParcel(Parcel source) {
            return new CrmShopMemberCardData(source);
        }

        @Override
        public CrmShopMemberCardData[] newArray(int size) {
            return new CrmShopMemberCardData[size];
        }
    };

    /**
     * Shop-wide member card settings; Description is HTML.
     */
    public static class MemberCardSetting implements Parcelable {

        /**
         * Parcelled as a single string; a null value survives as null.
         */
        public String Description;

        public MemberCardSetting() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.Description);
        }

        /**
         * Reads the fields in the order writeToParcel writes them.
         */
        protected MemberCardSetting(Parcel in) {
            this.Description = in.readString();
        }

        /**
         * Android finds this by name when rebuilding the nested settings, so it must keep the name
         * CREATOR.
         */
        public static final Parcelable.Creator<MemberCardSetting> CREATOR = new Parcelable.Creator<MemberCardSetting>() {
            @Override
            public MemberCardSetting createFromParcel(Parcel source) {
                return new MemberCardSetting(source);
            }

            @Override
            public MemberCardSetting[] newArray(int size) {
                return new MemberCardSetting[size];
            }
        };
    }
}
