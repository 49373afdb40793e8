/*
 * Gson target for a member's full name and a numeric gender code, parceled as a string followed by
 * a long.
 */
package com.torlanix.data.model.memberzone;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Personal data of a VIP member.
 */
public class VipMemberInfo implements Parcelable {

    @SerializedName("FullName")
    @Expose
    private String fullName;

    /**
     * Gender is a long code rather than text. A missing key leaves 0, which this class cannot tell
     * apart from a 0 that was actually sent.
     */
    @SerializedName("Gender")
    @Expose
    private long gender;

    public VipMemberInfo() {
    }

    public String getFullName() {
        return fullName;
    }

    public long getGender() {
        return gender;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.fullName);
        // The constructor must read this back with readLong; reading it as an int would take only
        // part of the value and misalign everything after it.
        dest.writeLong(this.gender);
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected VipMemberInfo(Parcel in) {
        this.fullName = in.readString();
        this.gender = in.readLong();
    }

    public static final Parcelable.Creator<VipMemberInfo> CREATOR = new Parcelable.Creator<VipMemberInfo>() {
        @Override
        public VipMemberInfo createFromParcel(Parcel source) {
            return new VipMemberInfo(source);
        }

        @Override
        public VipMemberInfo[] newArray(int size) {
            return new VipMemberInfo[size];
        }
    };
}
