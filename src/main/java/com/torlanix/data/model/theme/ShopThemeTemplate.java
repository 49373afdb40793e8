/*
 * A named template with an id and an Areas wrapper, parceled as Id, Name, then the nested
 * ShopThemeAreaList. It is the element type of ShopThemeData.TemplateList, so it is written with
 * writeTypedList and rebuilt through CREATOR.
 */
package com.torlanix.data.model.theme;

import android.os.Parcel;
import android.os.Parcelable;

public class ShopThemeTemplate implements Parcelable {

    public int Id;

    public String Name;

    public ShopThemeAreaList Areas;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.Id);
        dest.writeString(this.Name);
        // Flags are passed as 0 rather than forwarded to the nested areas.
        dest.writeParcelable(this.Areas, 0);
    }

    public ShopThemeTemplate() {
    }

    protected ShopThemeTemplate(Parcel in) {
        this.Id = in.readInt();
        this.Name = in.readString();
        // The ShopThemeAreaList class loader lets readParcelable find that type's CREATOR. A null
        // Areas reads back as null.
        this.Areas = in.readParcelable(ShopThemeAreaList.class.getClassLoader());
    }

    public static final Parcelable.Creator<ShopThemeTemplate> CREATOR = new Parcelable.Creator<ShopThemeTemplate>() {
        @Override
        public ShopThemeTemplate createFromParcel(Parcel source) {
            return new ShopThemeTemplate(source);
        }

        @Override
        public ShopThemeTemplate[] newArray(int size) {
            return new ShopThemeTemplate[size];
        }
    };
}
