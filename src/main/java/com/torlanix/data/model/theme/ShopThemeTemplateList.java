/*
 * A template entry holding only an id and a name, parceled as one int and then one string. It is
 * the element type of ShopThemeTemplateTemplateData.TemplateList and, unlike ShopThemeTemplate,
 * carries no area content.
 */
package com.torlanix.data.model.theme;

import android.os.Parcel;
import android.os.Parcelable;

public class ShopThemeTemplateList implements Parcelable {

    public int Id;

    public String Name;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order Id then Name must match the Parcel constructor below, or the read will
        // misalign.
        dest.writeInt(this.Id);
        dest.writeString(this.Name);
    }

    public ShopThemeTemplateList() {
    }

    protected ShopThemeTemplateList(Parcel in) {
        this.Id = in.readInt();
        this.Name = in.readString();
    }

    public static final Parcelable.Creator<ShopThemeTemplateList> CREATOR = new Parcelable.Creator<ShopThemeTemplateList>() {
        @Override
        public ShopThemeTemplateList createFromParcel(Parcel source) {
            return new ShopThemeTemplateList(source);
        }

        @Override
        public ShopThemeTemplateList[] newArray(int size) {
            return new ShopThemeTemplateList[size];
        }
    };
}
