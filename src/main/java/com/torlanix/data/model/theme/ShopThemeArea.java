/*
 * One area of a theme layout, holding an ordered list of ShopThemeBlock entries that is parceled
 * through the block type's own CREATOR.
 */
package com.torlanix.data.model.theme;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ShopThemeArea implements Parcelable {

    public ArrayList<ShopThemeBlock> BlockList;

    public ShopThemeArea() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes the count and then each block. A null list is written as -1 and
        // createTypedArrayList returns null for it, so null survives the round trip.
        dest.writeTypedList(this.BlockList);
    }

    protected ShopThemeArea(Parcel in) {
        // Rebuilds each block with ShopThemeBlock.CREATOR, in the order it was written.
        this.BlockList = in.createTypedArrayList(ShopThemeBlock.CREATOR);
    }

    public static final Parcelable.Creator<ShopThemeArea> CREATOR = new Parcelable.Creator<ShopThemeArea>() {
        @Override
        public ShopThemeArea createFromParcel(Parcel source) {
            return new ShopThemeArea(source);
        }

        @Override
        public ShopThemeArea[] newArray(int size) {
            return new ShopThemeArea[size];
        }
    };
}
