/*
 * Holds which sidebar position is selected, where -1 means none, and can travel through a Parcel
 * as a single int. New instances and removeChoose both reset it to -1.
 */
package com.torlanix.data.model.sidebar;

import android.os.Parcel;
import android.os.Parcelable;

public class SideBarChooseItem implements Parcelable {

    /**
     * The field is public, so code can write it directly and bypass saveChoose; no range check is
     * done either way.
     */
    public int choosePosition;

    /**
     *
     * 設定選中
     *
     */
    public void saveChoose(int choosePosition) {
        this.choosePosition = choosePosition;

    }

    /**
     *
     * 移除選中
     *
     */
    public void removeChoose() {

        // -1 marks that nothing is selected.
        this.choosePosition = -1;
    }

    /**
     *
     * 取得選中的item
     *
     */
    public int getChoosePosition() {

        return this.choosePosition;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Only this int is written; the private Parcel constructor reads it back from the same
        // slot.
        out.writeInt(this.choosePosition);
    }

    /**
     * Reads exactly the one int written above: a saved position of 3 comes back as 3, and a
     * cleared item comes back as -1.
     */
    private SideBarChooseItem(Parcel parcel) {
        this.choosePosition = parcel.readInt();
    }

    public SideBarChooseItem() {
        this.choosePosition = -1;
    }

    public static final Parcelable.Creator<SideBarChooseItem> CREATOR
            = new Parcelable.Creator<SideBarChooseItem>() {
        public SideBarChooseItem createFromParcel(Parcel in) {
            return new SideBarChooseItem(in);
        }

        public SideBarChooseItem[] newArray(int size) {
            return new SideBarChooseItem[size];
        }
    };

}
