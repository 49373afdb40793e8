/*
 * One block within an area, holding a sort value, an enabled flag and the ShopThemeComponent it
 * carries. Fields are written and read in the order Sort, Enable, Component, so both sides must
 * change together.
 */
package com.torlanix.data.model.theme;

import android.os.Parcel;
import android.os.Parcelable;

public class ShopThemeBlock implements Parcelable {

    /**
     * A sort value taken from the data; nothing here reorders BlockList by it.
     */
    public int Sort;

    public boolean Enable;

    public ShopThemeComponent Component;

    public ShopThemeBlock() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.Sort);
        // The boolean is stored as one byte, 1 for true and 0 for false.
        dest.writeByte(this.Enable ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.Component, flags);
    }

    protected ShopThemeBlock(Parcel in) {
        this.Sort = in.readInt();
        // Any nonzero byte reads back as true.
        this.Enable = in.readByte() != 0;
        this.Component = in.readParcelable(ShopThemeComponent.class.getClassLoader());
    }

    public static final Parcelable.Creator<ShopThemeBlock> CREATOR = new Parcelable.Creator<ShopThemeBlock>() {
        @Override
        public ShopThemeBlock createFromParcel(Parcel source) {
            return new ShopThemeBlock(source);
        }

        @Override
        public ShopThemeBlock[] newArray(int size) {
            return new ShopThemeBlock[size];
        }
    };
}
