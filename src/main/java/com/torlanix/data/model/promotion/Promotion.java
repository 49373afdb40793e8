/*
 * Carries one promotion from JSON to screens and between them. The public fields are filled by
 * name from JSON. As a Parcelable, the object is written and read field by field in one fixed
 * order, so a new field must be added at the same position in both writeToParcel and the Parcel
 * constructor.
 */
package com.torlanix.data.model.promotion;

import android.os.Parcel;
import android.os.Parcelable;

import com.torlanix.data.model.gson.TorlanixDate;

import java.util.ArrayList;
import java.util.List;

/**
 * A shop promotion (first API): its period, rule texts, condition and discount types, the free
 * gifts it offers and the category ids it targets. Public fields named as the JSON keys.
 */
public class Promotion implements Parcelable {

    public int Id;
    public String Title;
    public String Detail;
    public TorlanixDate StartTime;
    public TorlanixDate EndTime;
    /** One line per rule, shown in order. */
    public String[] Rules;
    /** A PromotionTargetType name, e.g. "TotalPrice". */
    public String PromotionConditionType;
    /** A PromotionType name, e.g. "FreeGift". */
    public String PromotionConditionDiscountType;
    public ArrayList<FreeGift> FreeGifts;
    /** Ids of the categories the promotion applies to. */
    public List<Long> PromotionTargetList;

    public Promotion() {
    }

    protected Promotion(Parcel in) {
        this.Id = in.readInt();
        this.Title = in.readString();
        this.Detail = in.readString();
        // readValue pairs with writeValue, which tags the value's kind first, so a null date
        // round-trips as null and a date must be a type writeValue can write.
        this.StartTime = (TorlanixDate) in.readValue(TorlanixDate.class.getClassLoader());
        this.EndTime = (TorlanixDate) in.readValue(TorlanixDate.class.getClassLoader());
        // Paired with writeStringArray; a null Rules array comes back as null.
        this.Rules = in.createStringArray();
        this.PromotionConditionType = in.readString();
        this.PromotionConditionDiscountType = in.readString();
        // Paired with writeTypedList; each gift is rebuilt through FreeGift.CREATOR in list order.
        this.FreeGifts = in.createTypedArrayList(FreeGift.CREATOR);
        // writeValue stores the list with each element tagged, so the ids come back as Long
        // values; the cast to List<Long> is unchecked.
        this.PromotionTargetList = (List<Long>) in.readValue(Long.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads.
        dest.writeInt(this.Id);
        dest.writeString(this.Title);
        dest.writeString(this.Detail);
        dest.writeValue(this.StartTime);
        dest.writeValue(this.EndTime);
        dest.writeStringArray(this.Rules);
        dest.writeString(this.PromotionConditionType);
        dest.writeString(this.PromotionConditionDiscountType);
        dest.writeTypedList(this.FreeGifts);
        dest.writeValue(this.PromotionTargetList);
    }

    public static final Parcelable.Creator<Promotion> CREATOR = new Parcelable.Creator<Promotion>() {
        @Override
        public Promotion createFromParcel(Parcel source) {
            return new Promotion(source);
        }

        @Override
        public Promotion[] newArray(int size) {
            return new Promotion[size];
        }
    };
}
