/*
 * Keeps one renew condition as a public Type string and a double Value, and parcels them in that
 * order. MemberUpgradeCondition extends it and appends its own field after these two, so any field
 * added here must be written and read before the subclass's part in both methods.
 */
package com.torlanix.data.model.memberzone;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A condition to keep a card level: Type, a ConditionType name, and the amount to reach.
 */
public class MemberRenewCondition implements Parcelable {

    public String Type;

    public double Value;

    public MemberRenewCondition() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Type);
        // Value goes out as a double, so fractional amounts survive a round trip unchanged.
        dest.writeDouble(this.Value);
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected MemberRenewCondition(Parcel in) {
        this.Type = in.readString();
        this.Value = in.readDouble();
    }

    public static final Parcelable.Creator<MemberRenewCondition> CREATOR = new Parcelable.Creator<MemberRenewCondition>() {
        @Override
        public MemberRenewCondition createFromParcel(Parcel source) {
            return new MemberRenewCondition(source);
        }

        @Override
        public MemberRenewCondition[] newArray(int size) {
            return new MemberRenewCondition[size];
        }
    };
}
