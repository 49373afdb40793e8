/*
 * Wraps a single ShopThemeArea in Content and parcels it as a nested Parcelable. It is the object
 * ShopThemeTemplate stores in Areas.
 */
package com.torlanix.data.model.theme;

import android.os.Parcel;
import android.os.Parcelable;

public class ShopThemeAreaList implements Parcelable {

    public ShopThemeArea Content;

    public ShopThemeAreaList() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Forwards the caller's flags to the nested area, whereas ShopTheme and ShopThemeTemplate
        // pass 0 to their nested objects.
        dest.writeParcelable(this.Content, flags);
    }

    protected ShopThemeAreaList(Parcel in) {
        // The ShopThemeArea class loader lets readParcelable find that type's CREATOR. A null
        // Content written above comes back as null.
        this.Content = in.readParcelable(ShopThemeArea.class.getClassLoader());
    }

    public static final Parcelable.Creator<ShopThemeAreaList> CREATOR = new Parcelable.Creator<ShopThemeAreaList>() {
        @Override
        public ShopThemeAreaList createFromParcel(Parcel source) {
            return new ShopThemeAreaList(source);
        }

        @Override
        public ShopThemeAreaList[] newArray(int size) {
            return new ShopThemeAreaList[size];
        }
    };
}
