/*
 * Parsed model of the sale page's extra details, filled by Gson through SerializedName keys. The
 * specification list getter swaps null for a new empty list, while the description and video
 * getters return null when the reply omits them. Getters are package-private and there are no
 * setters, so only this package reads it and parsing alone sets its values.
 */
package com.torlanix.data.model.salepagev2info;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.torlanix.data.ApiUrls;
import com.torlanix.data.model.salepage.SalePageNotKeyProperty;

import java.util.ArrayList;

/**
 * The body of the sale page additional info reply: the HTML description, the specification rows
 * and the second-screen video. Like Data, it crosses a Parcel as its JSON text.
 */
public class SalePageAdditionalInfoData implements Parcelable {

    @SerializedName("MoreInfo")
    private MoreInfo moreInfo;

    /**
     * Empty by default, but an explicit null in the reply replaces it; getNotKeyPropertyList
     * covers that case with a fresh list on each call.
     */
    @SerializedName("NotKeyPropertyList")
    private ArrayList<SalePageNotKeyProperty> notKeyPropertyList = new ArrayList<>();

    @SerializedName("MainImageVideo")
    private MainImageVideo mainImageVideo;

    public SalePageAdditionalInfoData() {
    }

    MoreInfo getMoreInfo() {
        return moreInfo;
    }

    ArrayList<SalePageNotKeyProperty> getNotKeyPropertyList() {
        return notKeyPropertyList != null ? notKeyPropertyList : new ArrayList<SalePageNotKeyProperty>();
    }

    MainImageVideo getMainImageVideo() {
        return mainImageVideo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * One JSON string and nothing more, matching the single readString in CREATOR.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ApiUrls.gson.toJson(this));
    }

    public static final Parcelable.Creator<SalePageAdditionalInfoData> CREATOR = new Parcelable.Creator<SalePageAdditionalInfoData>() {
        @Override
        public SalePageAdditionalInfoData createFromParcel(Parcel source) {
            return ApiUrls.gson.fromJson(source.readString(), SalePageAdditionalInfoData.class);
        }

        @Override
        public SalePageAdditionalInfoData[] newArray(int size) {
            return new SalePageAdditionalInfoData[size];
        }
    };

    /**
     * The product description block; SaleProductDesc_Content is its HTML.
     */
    public static class MoreInfo {

        public String SaleProductDesc_Content;
    }
}
