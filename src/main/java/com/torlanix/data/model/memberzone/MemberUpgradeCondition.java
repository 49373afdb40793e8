/*
 * Adds one string to the renew condition and extends its Parcel format by appending that string
 * after the parent's fields.
 */
package com.torlanix.data.model.memberzone;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A condition to reach a card level. UpgradeType, an UpgradeType name, tells whether it counts
 * from the level just below only or from any lower level.
 */
public class MemberUpgradeCondition extends MemberRenewCondition {

    public String UpgradeType;

    public MemberUpgradeCondition() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's Type and Value go first; the Parcel constructor calls super(in) before
        // reading UpgradeType so that both sides agree on the order.
        super.writeToParcel(dest, flags);
        dest.writeString(this.UpgradeType);
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected MemberUpgradeCondition(Parcel in) {
        super(in);
        this.UpgradeType = in.readString();
    }

    /**
     * This CREATOR hides the parent's, so code that reads upgrade lists must name it to get the
     * subclass and consume the extra string.
     */
    public static final Parcelable.Creator<MemberUpgradeCondition> CREATOR = new Parcelable.Creator<MemberUpgradeCondition>() {
        @Override
        public MemberUpgradeCondition createFromParcel(Parcel source) {
            return new MemberUpgradeCondition(source);
        }

        @Override
        public MemberUpgradeCondition[] newArray(int size) {
            return new MemberUpgradeCondition[size];
        }
    };
}
