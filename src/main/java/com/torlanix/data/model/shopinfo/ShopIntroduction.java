/*
 * Holds the shop introduction under the field ShopIntroduceEntity_2, which SerializedName ties to
 * the reply's ShopIntroduceEntity key, so the field's own name does not affect parsing.
 */
package com.torlanix.data.model.shopinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.torlanix.data.ApiUrls;

/**
 * Reply of the shop introduction call. It crosses a Parcel as its JSON text (written and read with
 * ApiUrls.gson), so the nested models need not be Parcelable.
 */
public class ShopIntroduction implements Parcelable {

    @SerializedName("ShopIntroduceEntity")
    public ShopIntroduceEntity ShopIntroduceEntity_2;

    public ShopIntroduction() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes one string holding the whole object as JSON; the nested entity and its lists go along
     * inside it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ApiUrls.gson.toJson(this));
    }

    public static final Parcelable.Creator<ShopIntroduction> CREATOR = new Parcelable.Creator<ShopIntroduction>() {
        @Override
        public ShopIntroduction createFromParcel(Parcel source) {
            // Reads that one string back and lets Gson rebuild the object, so the SerializedName
            // keys must still match the written JSON.
            return ApiUrls.gson.fromJson(source.readString(), ShopIntroduction.class);
        }

        @Override
        public ShopIntroduction[] newArray(int size) {
            return new ShopIntroduction[size];
        }
    };
}
