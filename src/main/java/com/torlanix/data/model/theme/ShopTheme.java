/*
 * Top-level response wrapper for a shop theme, holding a return code, a message and a
 * ShopThemeData payload. It is Parcelable so it can be passed in a Bundle or Intent. writeToParcel
 * and the protected Parcel constructor must keep the same field order: ReturnCode, Data, Message.
 */
package com.torlanix.data.model.theme;

import android.os.Parcel;
import android.os.Parcelable;

public class ShopTheme implements Parcelable {

    public String ReturnCode;

    public ShopThemeData Data;

    public String Message;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ReturnCode);
        // Flags are passed as 0 rather than forwarded. A null Data is written as null and reads
        // back as null.
        dest.writeParcelable(this.Data, 0);
        dest.writeString(this.Message);
    }

    public ShopTheme() {
    }

    protected ShopTheme(Parcel in) {
        this.ReturnCode = in.readString();
        // The ShopThemeData class loader lets readParcelable find the nested type's CREATOR.
        this.Data = in.readParcelable(ShopThemeData.class.getClassLoader());
        this.Message = in.readString();
    }

    public static final Parcelable.Creator<ShopTheme> CREATOR = new Parcelable.Creator<ShopTheme>() {
        @Override
        public ShopTheme createFromParcel(Parcel source) {
            return new ShopTheme(source);
        }

        @Override
        public ShopTheme[] newArray(int size) {
            return new ShopTheme[size];
        }
    };
}
