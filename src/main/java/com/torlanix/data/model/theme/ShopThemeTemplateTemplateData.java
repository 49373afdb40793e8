/*
 * Theme metadata with a list of template id/name entries: shop and theme ids, theme name, a
 * friendly name, device mode and ShopThemeTemplateList items. It mirrors ShopThemeData, but
 * replaces the config map and full templates with FriendlyName and the lighter entries. It is the
 * Data payload of ShopThemeTemplateTemplateList.
 */
package com.torlanix.data.model.theme;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ShopThemeTemplateTemplateData implements Parcelable {

    public int ShopId;

    public int ThemeId;

    public String ThemeName;

    public String FriendlyName;

    public String DeviceMode;

    public ArrayList<ShopThemeTemplateList> TemplateList;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is ShopId, ThemeId, ThemeName, FriendlyName, DeviceMode, TemplateList,
        // and the constructor reads in the same order. Swapping two of the string writes would
        // silently swap their values on read, since both are plain strings.
        dest.writeInt(this.ShopId);
        dest.writeInt(this.ThemeId);
        dest.writeString(this.ThemeName);
        dest.writeString(this.FriendlyName);
        dest.writeString(this.DeviceMode);
        // A null list is written as a -1 count and comes back null from createTypedArrayList.
        dest.writeTypedList(this.TemplateList);
    }

    public ShopThemeTemplateTemplateData() {
    }

    protected ShopThemeTemplateTemplateData(Parcel in) {
        this.ShopId = in.readInt();
        this.ThemeId = in.readInt();
        this.ThemeName = in.readString();
        this.FriendlyName = in.readString();
        this.DeviceMode = in.readString();
        // Each entry is rebuilt through ShopThemeTemplateList.CREATOR, in the order it was
        // written.
        this.TemplateList = in.createTypedArrayList(ShopThemeTemplateList.CREATOR);
    }

    public static final Parcelable.Creator<ShopThemeTemplateTemplateData> CREATOR = new Parcelable.Creator<ShopThemeTemplateTemplateData>() {
        @Override
        public ShopThemeTemplateTemplateData createFromParcel(Parcel source) {
            return new ShopThemeTemplateTemplateData(source);
        }

        @Override
        public ShopThemeTemplateTemplateData[] newArray(int size) {
            return new ShopThemeTemplateTemplateData[size];
        }
    };
}
