/*
 * Holds the response of the additional sale-page call, which is a return code, a message and a
 * data payload. Code in the same package can read the long product description, the non-key
 * property list and the main image video from it, with a fallback when the payload is missing. It
 * moves between Android components as a Parcelable: writeToParcel writes the return code, the data
 * and the message, and the Parcel constructor reads them back in the same order, so the two must
 * change together.
 */
package com.torlanix.data.model.salepagev2info;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.torlanix.data.model.salepage.SalePageNotKeyProperty;

import java.util.ArrayList;

/**
 * 附加的商品頁資訊
 *
 */
public class SalePageAdditionalInfo implements Parcelable {

    @Expose
    @SerializedName("ReturnCode")
    private String returnCode;
    @Expose
    @SerializedName("Data")
    private SalePageAdditionalInfoData data;
    @Expose
    @SerializedName("Message")
    private String message;

    public String getReturnCode() {
        return returnCode;
    }

    protected SalePageAdditionalInfo(Parcel in) {
        this.returnCode = in.readString();
        // The payload is written with writeValue, so it is read back through readValue, using the
        // payload class's own loader to resolve its type.
        this.data = (SalePageAdditionalInfoData) in.readValue(SalePageAdditionalInfoData.class.getClassLoader());
        this.message = in.readString();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.returnCode);
        dest.writeValue(this.data);
        dest.writeString(this.message);
    }


    String getSaleProductDescContent() {
        // The payload and its more-info block must both be present; otherwise the result is an
        // empty string, never null.
        if (data != null && data.getMoreInfo() != null) {
            return data.getMoreInfo().SaleProductDesc_Content;
        }
        return "";
    }

    ArrayList<SalePageNotKeyProperty> getNotKeyPropertyList() {
        // The more-info block is checked even though the list comes from the payload itself, so a
        // payload without more-info also yields a fresh empty list.
        if (data != null && data.getMoreInfo() != null) {
            return data.getNotKeyPropertyList();
        }
        return new ArrayList<>();
    }

    MainImageVideo getMainImageVideo() {
        // Unlike the two getters above, a missing payload gives null here, so callers must
        // null-check the result.
        if (data == null) {
            return null;
        } else {
            return data.getMainImageVideo();
        }
    }

    public static final Parcelable.Creator<SalePageAdditionalInfo> CREATOR = new Parcelable.Creator<SalePageAdditionalInfo>() {
        @Override
        public SalePageAdditionalInfo createFromParcel(Parcel source) {
            return new SalePageAdditionalInfo(source);
        }

        @Override
        public SalePageAdditionalInfo[] newArray(int size) {
            return new SalePageAdditionalInfo[size];
        }
    };
}
