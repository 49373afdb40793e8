/*
 * Holds one participating store's name, parsed by Gson and able to pass through Android parcels.
 * writeToParcel writes the single string, the Parcel constructor reads it back, and CREATOR builds
 * instances from a parcel.
 */
package com.torlanix.data.model.reward;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A store taking part in a reward point activity.
 */
public class RewardPointStoreList implements Parcelable {

    @SerializedName("LocationName")
    @Expose
    private String locationName;

    public RewardPointStoreList() {
    }

    public String getLocationName() {
        return locationName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString handles null, so a store without a name round-trips as null.
        dest.writeString(this.locationName);
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected RewardPointStoreList(Parcel in) {
        this.locationName = in.readString();
    }

    /**
     * Parcelable needs this public static field, and it must keep the name CREATOR for
     * unparcelling to find it.
     */
    public static final Parcelable.Creator<RewardPointStoreList> CREATOR = new Parcelable.Creator<RewardPointStoreList>() {
        @Override
        public RewardPointStoreList createFromParcel(Parcel source) {
            return new RewardPointStoreList(source);
        }

        @Override
        public RewardPointStoreList[] newArray(int size) {
            return new RewardPointStoreList[size];
        }
    };
}
