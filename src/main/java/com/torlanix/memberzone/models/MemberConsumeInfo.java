/*
 * Holds one shop-consumption record (shop name, consume time, consume amount and a selected flag)
 * and lets Android pass it between components inside a Parcel. The Parcel constructor must read
 * the fields in exactly the order writeToParcel writes them, so the two methods and CREATOR have
 * to change together.
 */
package com.torlanix.memberzone.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * This is member's shopping consume information template
 */
public class MemberConsumeInfo implements Parcelable {

    private String shopName;
    private String consumeTime;
    private String consumeAmount;
    private boolean selected;

    public String getShopName() {
        return shopName;
    }

    /**
     * setType stores the value that getShopName returns, while setTitle and setContent store the
     * consume time and the consume amount.
     */
    public void setType(String shopName) {
        this.shopName = shopName;
    }

    public String getConsumeTime() {
        return consumeTime;
    }

    public void setTitle(String consumeTime) {
        this.consumeTime = consumeTime;
    }

    public String getConsumeAmount() {
        return consumeAmount;
    }

    public void setContent(String consumeAmount) {
        this.consumeAmount = consumeAmount;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * setLocationVip sets the flag that isSelected reads.
     */
    public void setLocationVip(boolean selected) {
        this.selected = selected;
    }

    public MemberConsumeInfo() {
    }


    public MemberConsumeInfo(Parcel source) {
        shopName = source.readString();
        consumeTime = source.readString();
        consumeAmount = source.readString();
        // The boolean travels as an int written as 1 or 0, and any value other than 1 reads back
        // as false.
        selected = source.readInt() == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(shopName);
        dest.writeString(consumeTime);
        dest.writeString(consumeAmount);
        dest.writeInt(selected ? 1 : 0);
    }

    /**
     * Android's Parcel machinery looks up this static CREATOR to rebuild instances, and newArray
     * only allocates, leaving every slot null.
     */
    public static final Parcelable.Creator<MemberConsumeInfo> CREATOR = new Creator<MemberConsumeInfo>(){

        @Override
        public MemberConsumeInfo createFromParcel(Parcel source) {
            return new MemberConsumeInfo(source);
        }

        @Override
        public MemberConsumeInfo[] newArray(int size) {
            return new MemberConsumeInfo[size];
        }
    };
}
