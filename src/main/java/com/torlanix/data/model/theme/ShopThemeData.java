/*
 * Payload of a theme response: shop and theme ids, theme name, device mode, a raw config map and a
 * list of ShopThemeTemplate. Writing and reading follow one fixed order: ints first, then strings,
 * then the serialized map, then the typed template list. Each template nests areas, which nest
 * blocks, which nest components.
 */
package com.torlanix.data.model.theme;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;

public class ShopThemeData implements Parcelable {

    public int ShopId;

    public int ThemeId;

    public String ThemeName;

    public String DeviceMode;

    /**
     * Declared as a raw HashMap, so entries are not type-checked. The constructor casts the read
     * value to HashMap<String, String> but assigns it back to this raw field.
     */
    public HashMap ThemeConfigList;

    public ArrayList<ShopThemeTemplate> TemplateList;

    public ShopThemeData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ShopId);
        dest.writeInt(this.ThemeId);
        dest.writeString(this.ThemeName);
        dest.writeString(this.DeviceMode);
        // Stores the map with Java serialization; a null map round-trips as null.
        dest.writeSerializable(this.ThemeConfigList);
        dest.writeTypedList(this.TemplateList);
    }

    protected ShopThemeData(Parcel in) {
        this.ShopId = in.readInt();
        this.ThemeId = in.readInt();
        this.ThemeName = in.readString();
        this.DeviceMode = in.readString();
        this.ThemeConfigList = (HashMap<String, String>) in.readSerializable();
        // Templates are rebuilt one by one through ShopThemeTemplate.CREATOR, in the order they
        // were written.
        this.TemplateList = in.createTypedArrayList(ShopThemeTemplate.CREATOR);
    }

    public static final Parcelable.Creator<ShopThemeData> CREATOR = new Parcelable.Creator<ShopThemeData>() {
        @Override
        public ShopThemeData createFromParcel(Parcel source) {
            return new ShopThemeData(source);
        }

        @Override
        public ShopThemeData[] newArray(int size) {
            return new ShopThemeData[size];
        }
    };
}
