/*
 * Gson target for the member info envelope, holding a return code, the VipMemberData tree and a
 * message. It is parcelable, so the whole response can be passed between components. The Parcel
 * layout is the code string, then the nested data, then the message, and the constructor reads
 * them in that order.
 */
package com.torlanix.data.model.memberzone;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response envelope of the VIP member info request: return code, message and the member data.
 */
public class VipMemberDataRoot implements Parcelable {

    @SerializedName("ReturnCode")
    @Expose
    private String returnCode;

    @SerializedName("Data")
    @Expose
    private VipMemberData datum;

    @SerializedName("Message")
    @Expose
    private String message;

    public VipMemberDataRoot() {
    }

    public String getReturnCode() {
        return returnCode;
    }

    public VipMemberData getDatum() {
        return datum;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.returnCode);
        dest.writeParcelable(this.datum, flags);
        // The message is written after the nested object, so a reader that took it before Data
        // would misread both.
        dest.writeString(this.message);
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected VipMemberDataRoot(Parcel in) {
        this.returnCode = in.readString();
        // A null Data from the server survives parceling as null, so callers still need to check
        // getDatum before use.
        this.datum = in.readParcelable(VipMemberData.class.getClassLoader());
        this.message = in.readString();
    }

    public static final Parcelable.Creator<VipMemberDataRoot> CREATOR = new Parcelable.Creator<VipMemberDataRoot>() {
        @Override
        public VipMemberDataRoot createFromParcel(Parcel source) {
            return new VipMemberDataRoot(source);
        }

        @Override
        public VipMemberDataRoot[] newArray(int size) {
            return new VipMemberDataRoot[size];
        }
    };
}
