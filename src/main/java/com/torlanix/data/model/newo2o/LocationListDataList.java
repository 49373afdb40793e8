/*
 * Holds one store as parsed from the store list replies and carries it between screens as a
 * Parcelable. Gson fills every field from its JSON key. type is the only value with a setter, so
 * the client can mark list rows that are not stores. The server flags are ints where 1 means yes,
 * except pickup, which is a boolean. writeToParcel and the Parcel constructor copy all 23 fields
 * in one fixed order, and CREATOR rebuilds the object from a parcel.
 */
package com.torlanix.data.model.newo2o;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A physical store: contact details, opening times, position and facilities. type is set by the
 * client for the list rows (0 store, 1 bottom text).
 */
public class LocationListDataList implements Parcelable {

    /**
     * Stays 0 after parsing when the reply has no Type key, which is the store row kind.
     */
    @SerializedName("Type")
    @Expose
    private int type;

    @SerializedName("Name")
    @Expose
    private String name;

    @SerializedName("CityName")
    @Expose
    private String cityName;

    @SerializedName("AreaName")
    @Expose
    private String areaName;

    @SerializedName("Address")
    @Expose
    private String address;

    /** 1 for a store in the home country, 0 overseas. */
    @SerializedName("Domestic")
    @Expose
    private int domestic;

    /** Area code of tel. */
    @SerializedName("TelPrepend")
    @Expose
    private String telPrepend;

    /**
     * tel and mobile are kept as text exactly as sent, so leading zeros and separators survive;
     * either one is null when its key is absent.
     */
    @SerializedName("Tel")
    @Expose
    private String tel;

    @SerializedName("Mobile")
    @Expose
    private String mobile;

    /** Decimal degrees as text. */
    @SerializedName("Latitude")
    @Expose
    private String latitude;

    /** Decimal degrees as text. */
    @SerializedName("Longitude")
    @Expose
    private String longitude;

    /** Distance from the member as text, in units of 100 km; null when unknown. */
    @SerializedName("Distance")
    @Expose
    private String distance;

    /**
     * The three opening-time texts are kept exactly as sent; nothing in this class parses them
     * into times.
     */
    @SerializedName("NormalTime")
    @Expose
    private String normalTime;

    @SerializedName("WeekendTime")
    @Expose
    private String weekendTime;

    @SerializedName("OperationTime")
    @Expose
    private String operationTime;

    /**
     * A single URL string. galleryLists holds a list of strings, null when the reply has no
     * GalleryList key.
     */
    @SerializedName("ImageUrl")
    @Expose
    private String imageUrl;

    @SerializedName("GalleryList")
    @Expose
    private ArrayList<String> galleryLists;

    /** HTML. */
    @SerializedName("Introduction")
    @Expose
    private String introduction;

    /** HTML. */
    @SerializedName("Remark")
    @Expose
    private String remark;

    /** 1 when the store takes credit cards. */
    @SerializedName("CreditCard")
    @Expose
    private int creditCard;

    /** 1 when the store has Wi-Fi. */
    @SerializedName("Wifi")
    @Expose
    private int wifi;

    /** 1 when the store has parking. */
    @SerializedName("Parking")
    @Expose
    private int parking;

    /**
     * A JSON boolean, unlike the 0/1 int flags above, so the parcel carries it as a byte rather
     * than an int.
     */
    @SerializedName("IsAvailableLocationPickup")
    @Expose
    private boolean isAvailableLocationPickup;

    public LocationListDataList() {
    }

    public int getType() {
        return type;
    }

    /**
     * Overwrites the parsed Type. The new value also travels through the parcel, so a row keeps
     * its kind after being passed on.
     */
    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getCityName() {
        return cityName;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getAddress() {
        return address;
    }

    public int getDomestic() {
        return domestic;
    }

    public String getTelPrepend() {
        return telPrepend;
    }

    public String getTel() {
        return tel;
    }

    public String getMobile() {
        return mobile;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getDistance() {
        return distance;
    }

    public String getNormalTime() {
        return normalTime;
    }

    public String getWeekendTime() {
        return weekendTime;
    }

    public String getOperationTime() {
        return operationTime;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public ArrayList<String> getGalleryLists() {
        return galleryLists;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getRemark() {
        return remark;
    }

    public int getCreditCard() {
        return creditCard;
    }

    public int getWifi() {
        return wifi;
    }

    public int getParking() {
        return parking;
    }

    public boolean getIsAvailableLocationPickup() {
        return isAvailableLocationPickup;
    }

    @Override
    public int describeContents() {
        // 0 because none of the fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence of ints, strings, the string list and the byte is the parcel layout. The
        // constructor must read the same types in the same order. A new field therefore goes at
        // the same position in both methods; otherwise every later value shifts into the wrong
        // field.
        dest.writeInt(this.type);
        dest.writeString(this.name);
        dest.writeString(this.cityName);
        dest.writeString(this.areaName);
        dest.writeString(this.address);
        dest.writeInt(this.domestic);
        dest.writeString(this.telPrepend);
        dest.writeString(this.tel);
        dest.writeString(this.mobile);
        dest.writeString(this.latitude);
        dest.writeString(this.longitude);
        dest.writeString(this.distance);
        dest.writeString(this.normalTime);
        dest.writeString(this.weekendTime);
        dest.writeString(this.operationTime);
        dest.writeString(this.imageUrl);
        // writeStringList records a null list as length -1, and createStringArrayList turns that
        // back into null. A store without a gallery therefore stays null rather than becoming an
        // empty list.
        dest.writeStringList(this.galleryLists);
        dest.writeString(this.introduction);
        dest.writeString(this.remark);
        dest.writeInt(this.creditCard);
        dest.writeInt(this.wifi);
        dest.writeInt(this.parking);
        // The flag goes in as byte 1 or 0, and the constructor turns any nonzero byte back into
        // true.
        dest.writeByte(this.isAvailableLocationPickup ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected LocationListDataList(Parcel in) {
        this.type = in.readInt();
        this.name = in.readString();
        this.cityName = in.readString();
        this.areaName = in.readString();
        this.address = in.readString();
        this.domestic = in.readInt();
        this.telPrepend = in.readString();
        this.tel = in.readString();
        this.mobile = in.readString();
        this.latitude = in.readString();
        this.longitude = in.readString();
        this.distance = in.readString();
        this.normalTime = in.readString();
        this.weekendTime = in.readString();
        this.operationTime = in.readString();
        this.imageUrl = in.readString();
        this.galleryLists = in.createStringArrayList();
        this.introduction = in.readString();
        this.remark = in.readString();
        this.creditCard = in.readInt();
        this.wifi = in.readInt();
        this.parking = in.readInt();
        this.isAvailableLocationPickup = in.readByte() != 0;
    }

    /**
     * The platform requires a public static field with exactly this name to rebuild stores from a
     * parcel. newArray serves typed arrays of stores.
     */
    public static final Parcelable.Creator<LocationListDataList> CREATOR = new Parcelable.Creator<LocationListDataList>() {
        @Override
        public LocationListDataList createFromParcel(Parcel source) {
            return new LocationListDataList(source);
        }

        @Override
        public LocationListDataList[] newArray(int size) {
            return new LocationListDataList[size];
        }
    };
}
