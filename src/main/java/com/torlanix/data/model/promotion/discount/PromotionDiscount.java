/*
 * Wraps one promotion list reply. Gson fills ReturnCode, Message and the Data block by annotated
 * key, and the getters return them as they are. The object and its DiscountData travel between
 * screens as Parcelables, written and read in one fixed order: return code, data, message, then
 * count and list.
 */
package com.torlanix.data.model.promotion.discount;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Response of a promotion list (newest, ending soon, member tier): ReturnCode, Message, and in
 * Data the total count and one page of promotions.
 */
public class PromotionDiscount implements Parcelable {

    @SerializedName("ReturnCode")
    private String returnCode;
    @SerializedName("Data")
    private DiscountData data;
    @SerializedName("Message")
    private String message;

    public String getReturnCode() {
        return returnCode;
    }

    public DiscountData getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public PromotionDiscount() {
    }

    /**
     * Reads in the order writeToParcel writes; moving a line in one without the other shifts every
     * later field.
     */
    protected PromotionDiscount(Parcel in) {
        this.returnCode = in.readString();
        // readParcelable pairs with writeParcelable, which records DiscountData's class, so a null
        // data reads back as null.
        this.data = in.readParcelable(DiscountData.class.getClassLoader());
        this.message = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.returnCode);
        // Flags pass through to the nested DiscountData.
        dest.writeParcelable(this.data, flags);
        dest.writeString(this.message);
    }

    public static final Parcelable.Creator<PromotionDiscount> CREATOR = new Parcelable.Creator<PromotionDiscount>() {
        @Override
        public PromotionDiscount createFromParcel(Parcel source) {
            return new PromotionDiscount(source);
        }

        @Override
        public PromotionDiscount[] newArray(int size) {
            return new PromotionDiscount[size];
        }
    };

    /**
     * The total number of promotions of the list and the promotions of the requested page.
     */
    public static class DiscountData implements Parcelable {

        /**
         * Counts the whole list, so it can differ from promotionList.size().
         */
        @SerializedName("PromotionCount")
        private int promotionCount;
        /**
         * Starts empty so getPromotionList gives a list when the reply omits PromotionList; the
         * Parcel constructor replaces it.
         */
        @SerializedName("PromotionList")
        private List<PromotionDiscountList> promotionList = new ArrayList<>();

        public int getPromotionCount() {
            return promotionCount;
        }

        public List<PromotionDiscountList> getPromotionList() {
            return promotionList;
        }

        public DiscountData() {
        }

        protected DiscountData(Parcel in) {
            this.promotionCount = in.readInt();
            // Paired with writeTypedList; each promotion is rebuilt by
            // PromotionDiscountList.CREATOR, and a null list reads back as null.
            this.promotionList = in.createTypedArrayList(PromotionDiscountList.CREATOR);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.promotionCount);
            dest.writeTypedList(this.promotionList);
        }

        /**
         * Rebuilds DiscountData for the outer readParcelable call.
         */
        public static final Parcelable.Creator<DiscountData> CREATOR = new Parcelable.Creator<DiscountData>() {
            @Override
            public DiscountData createFromParcel(Parcel source) {
                return new DiscountData(source);
            }

            @Override
            public DiscountData[] newArray(int size) {
                return new DiscountData[size];
            }
        };
    }
}
