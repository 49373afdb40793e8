/*
 * Holds one card level as public fields and carries it between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must list the fields in the same order and with
 * matching types, since the stream carries no field names. The two condition lists are written as
 * typed lists and rebuilt with each element type's own CREATOR.
 */
package com.torlanix.data.model.memberzone;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One member card level with its HTML description and the conditions to keep or reach it.
 */
public class MemberCardInfo implements Parcelable {

    public int Level;

    public String Name;

    public String Description;

    public List<MemberRenewCondition> RenewConditionList;

    public List<MemberUpgradeCondition> UpgradeConditionList;

    public MemberCardInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.Level);
        dest.writeString(this.Name);
        dest.writeString(this.Description);
        dest.writeTypedList(this.RenewConditionList);
        dest.writeTypedList(this.UpgradeConditionList);
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected MemberCardInfo(Parcel in) {
        this.Level = in.readInt();
        this.Name = in.readString();
        this.Description = in.readString();
        this.RenewConditionList = in.createTypedArrayList(MemberRenewCondition.CREATOR);
        // MemberUpgradeCondition.CREATOR must be used here rather than the parent's; otherwise
        // each element's UpgradeType string would go unread and every later read would shift.
        this.UpgradeConditionList = in.createTypedArrayList(MemberUpgradeCondition.CREATOR);
    }

    public static final Parcelable.Creator<MemberCardInfo> CREATOR = new Parcelable.Creator<MemberCardInfo>() {
        @Override
        public MemberCardInfo createFromParcel(Parcel source) {
            return new MemberCardInfo(source);
        }

        @Override
        public MemberCardInfo[] newArray(int size) {
            return new MemberCardInfo[size];
        }
    };
}
