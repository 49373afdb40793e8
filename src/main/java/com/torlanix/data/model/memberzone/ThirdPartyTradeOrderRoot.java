/*
 * Gson target for a response envelope with a return code and one nested ThirdPartyTradeOrder, both
 * private and exposed only through getters. The same object can also be parceled: the outer class
 * writes its code string and then the nested object with writeParcelable. The nested class writes
 * its boolean as a byte and then its display name. Each Parcel constructor reads in the order its
 * writeToParcel writes.
 */
package com.torlanix.data.model.memberzone;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response of the third-party trade order configuration request.
 */
public class ThirdPartyTradeOrderRoot implements Parcelable {

    @SerializedName("ReturnCode")
    @Expose
    private String returnCode;

    /**
     * The JSON key Data maps to the field datum, so the field can be renamed safely as long as the
     * annotation stays.
     */
    @SerializedName("Data")
    @Expose
    private ThirdPartyTradeOrder datum;

    public ThirdPartyTradeOrderRoot() {
    }

    public String getReturnCode() {
        return returnCode;
    }

    public ThirdPartyTradeOrder getDatum() {
        return datum;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.returnCode);
        dest.writeParcelable(this.datum, flags);
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected ThirdPartyTradeOrderRoot(Parcel in) {
        this.returnCode = in.readString();
        // Reading the nested object needs the nested class's loader so that its CREATOR can be
        // found; a null datum comes back as null.
        this.datum = in.readParcelable(ThirdPartyTradeOrder.class.getClassLoader());
    }

    public static final Parcelable.Creator<ThirdPartyTradeOrderRoot> CREATOR = new Parcelable.Creator<ThirdPartyTradeOrderRoot>() {
        @Override
        public ThirdPartyTradeOrderRoot createFromParcel(Parcel source) {
            return new ThirdPartyTradeOrderRoot(source);
        }

        @Override
        public ThirdPartyTradeOrderRoot[] newArray(int size) {
            return new ThirdPartyTradeOrderRoot[size];
        }
    };

    /**
     * Whether the shop lists trades of a third-party system, and the menu title for them.
     */
    public static class ThirdPartyTradeOrder implements Parcelable {

        @SerializedName("IsThirdPartyTrade")
        @Expose
        private boolean isThirdPartyTrade;

        @SerializedName("ThirdPartyQueryOrderDisplayName")
        @Expose
        private String thirdPartyQueryOrderDisplayName;

        public ThirdPartyTradeOrder() {
        }

        public boolean isThirdPartyTrade() {
            return isThirdPartyTrade;
        }

        public String getThirdPartyQueryOrderDisplayName() {
            return thirdPartyQueryOrderDisplayName;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The boolean is packed as a byte, and the constructor treats any non-zero byte as
            // true.
            dest.writeByte(this.isThirdPartyTrade ? (byte) 1 : (byte) 0);
            dest.writeString(this.thirdPartyQueryOrderDisplayName);
        }

        /**
         * Reads the fields in the order writeToParcel writes them.
         */
        protected ThirdPartyTradeOrder(Parcel in) {
            // Reads must follow the write order: the byte first, then the string.
            this.isThirdPartyTrade = in.readByte() != 0;
            this.thirdPartyQueryOrderDisplayName = in.readString();
        }

        public static final Parcelable.Creator<ThirdPartyTradeOrder> CREATOR = new Parcelable.Creator<ThirdPartyTradeOrder>() {
            @Override
            public ThirdPartyTradeOrder createFromParcel(Parcel source) {
                return new ThirdPartyTradeOrder(source);
            }

            @Override
            public ThirdPartyTradeOrder[] newArray(int size) {
                return new ThirdPartyTradeOrder[size];
            }
        };
    }
}
