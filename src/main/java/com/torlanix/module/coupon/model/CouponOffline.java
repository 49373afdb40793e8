/*
 * Coupon record that can travel between Android components as a Parcelable. It is either built
 * through CouponOfflineBuilder or restored from a Parcel by CREATOR, and writeToParcel flattens it
 * back. The write and read paths must handle the same ten fields in the same order, because a
 * Parcel is read sequentially and any mismatch shifts every later value.
 */
package com.torlanix.module.coupon.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.torlanix.data.model.ecoupon.VipMemberBarCode;

/**
 * Parcelable coupon data, built with {@link CouponOfflineBuilder}.
 */
public class CouponOffline implements Parcelable {
    private int id;
    private int type;
    private String code;
    /**
     * Has no builder setter, so time is 0 for builder-made instances and only takes another value
     * when read from a Parcel.
     */
    private long time;
    private boolean active;
    private VipMemberBarCode barCode;

    private String title;
    private String storeName;
    private String storeAddress;
    private String phone;

    private CouponOffline(CouponOfflineBuilder builder) {
        id = builder.id;
        type = builder.type;
        code = builder.code;
        time = builder.time;
        active = builder.active;
        barCode = builder.barCode;

        title = builder.title;
        storeName = builder.storeName;
        storeAddress = builder.storeAddress;
        phone = builder.phone;
    }

    /**
     * Chainable builder; each setter stores one value and returns this, and unset fields keep Java
     * defaults.
     */
    public static final class CouponOfflineBuilder {
        private int id;
        private int type;
        private String code;
        private long time;
        private boolean active;
        private VipMemberBarCode barCode;
        private String title;
        private String storeName;
        private String storeAddress;
        private String phone;

        public CouponOfflineBuilder setId(int id) {
            this.id = id;
            return this;
        }

        public CouponOfflineBuilder setType(int type) {
            this.type = type;
            return this;
        }

        public CouponOfflineBuilder setCode(String code) {
            this.code = code;
            return this;
        }

        public CouponOfflineBuilder setActive(boolean active) {
            this.active = active;
            return this;
        }

        public CouponOfflineBuilder setBarCode(VipMemberBarCode barCode) {
            this.barCode = barCode;
            return this;
        }

        public CouponOfflineBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public CouponOfflineBuilder setStoreName(String storeName) {
            this.storeName = storeName;
            return this;
        }

        public CouponOfflineBuilder setStoreAddress(String storeAddress) {
            this.storeAddress = storeAddress;
            return this;
        }

        public CouponOfflineBuilder setPhone(String phone) {
            this.phone = phone;
            return this;
        }

        public CouponOffline build() {
            return new CouponOffline(this);
        }
    }

    @Override
    public int describeContents() {
        // A value of 0 means the parcel carries no file descriptors needing special handling.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.type);
        dest.writeString(this.code);
        dest.writeLong(this.time);
        // The flag is written as byte 1 or 0, and the Parcel constructor reads back true for any
        // nonzero byte.
        dest.writeByte(this.active ? (byte) 1 : (byte) 0);
        // Nested Parcelable written with its class name; a null barCode is allowed and reads back
        // as null.
        dest.writeParcelable(this.barCode, flags);
        dest.writeString(this.title);
        dest.writeString(this.storeName);
        dest.writeString(this.storeAddress);
        dest.writeString(this.phone);
    }

    public String getCode() {
        return code;
    }

    public boolean isActive() {
        return active;
    }

    public VipMemberBarCode getBarCode() {
        return barCode;
    }

    public String getTitle() {
        return title;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getStoreAddress() {
        return storeAddress;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * Public no-argument constructor that leaves every field at its default: zero id, type and
     * time, false active, and null strings and barCode.
     */
    public CouponOffline() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; the VipMemberBarCode class
     * loader lets readParcelable find that class's own Creator.
     */
    protected CouponOffline(Parcel in) {
        this.id = in.readInt();
        this.type = in.readInt();
        this.code = in.readString();
        this.time = in.readLong();
        this.active = in.readByte() != 0;
        this.barCode = in.readParcelable(VipMemberBarCode.class.getClassLoader());
        this.title = in.readString();
        this.storeName = in.readString();
        this.storeAddress = in.readString();
        this.phone = in.readString();
    }

    /**
     * Android requires this public static CREATOR field to unparcel CouponOffline; newArray
     * supports creating typed arrays.
     */
    public static final Creator<CouponOffline> CREATOR = new Creator<CouponOffline>() {
        @Override
        public CouponOffline createFromParcel(Parcel source) {
            return new CouponOffline(source);
        }

        @Override
        public CouponOffline[] newArray(int size) {
            return new CouponOffline[size];
        }
    };
}
