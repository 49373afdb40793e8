/*
 * Response wrapper for template listings, shaped like ShopTheme: a return code, a message and a
 * ShopThemeTemplateTemplateData payload. Fields are parceled as ReturnCode, Data, Message, and the
 * protected constructor reads them back in that order.
 */
package com.torlanix.data.model.theme;

import android.os.Parcel;
import android.os.Parcelable;

public class ShopThemeTemplateTemplateList implements Parcelable {

    public String ReturnCode;

    public ShopThemeTemplateTemplateData Data;

    public String Message;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ReturnCode);
        // The nested payload is written with flags 0; a null Data reads back as null.
        dest.writeParcelable(this.Data, 0);
        dest.writeString(this.Message);
    }

    public ShopThemeTemplateTemplateList() {
    }

    protected ShopThemeTemplateTemplateList(Parcel in) {
        this.ReturnCode = in.readString();
        // The payload type's class loader lets readParcelable locate its CREATOR.
        this.Data = in.readParcelable(ShopThemeTemplateTemplateData.class.getClassLoader());
        this.Message = in.readString();
    }

    public static final Parcelable.Creator<ShopThemeTemplateTemplateList> CREATOR = new Parcelable.Creator<ShopThemeTemplateTemplateList>() {
        @Override
        public ShopThemeTemplateTemplateList createFromParcel(Parcel source) {
            return new ShopThemeTemplateTemplateList(source);
        }

        @Override
        public ShopThemeTemplateTemplateList[] newArray(int size) {
            return new ShopThemeTemplateTemplateList[size];
        }
    };
}
