/*
 * Describes one component in a block: an id, name, view path, type and a string-to-string config
 * map. Scalar fields go through the Parcel directly, while the map uses Java serialization. The
 * read order in the Parcel constructor must therefore match writeToParcel exactly.
 */
package com.torlanix.data.model.theme;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class ShopThemeComponent implements Parcelable {

    public int ComponentId;

    public String ComponentName;

    public String ViewPath;

    public String Type;

    /**
     * Key/value settings for the component. The map may be null, which writeSerializable stores
     * and readSerializable returns as null.
     */
    public HashMap<String, String> ConfigList;

    public ShopThemeComponent() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ComponentId);
        dest.writeString(this.ComponentName);
        dest.writeString(this.ViewPath);
        dest.writeString(this.Type);
        // HashMap is Serializable, so writeSerializable stores the whole map, keys and values
        // included.
        dest.writeSerializable(this.ConfigList);
    }

    protected ShopThemeComponent(Parcel in) {
        this.ComponentId = in.readInt();
        this.ComponentName = in.readString();
        this.ViewPath = in.readString();
        this.Type = in.readString();
        // readSerializable returns Object, so this cast is unchecked and the generic key and value
        // types are not verified at runtime.
        this.ConfigList = (HashMap<String, String>) in.readSerializable();
    }

    public static final Parcelable.Creator<ShopThemeComponent> CREATOR = new Parcelable.Creator<ShopThemeComponent>() {
        @Override
        public ShopThemeComponent createFromParcel(Parcel source) {
            return new ShopThemeComponent(source);
        }

        @Override
        public ShopThemeComponent[] newArray(int size) {
            return new ShopThemeComponent[size];
        }
    };
}
