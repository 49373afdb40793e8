/*
 * One row of a promotion list. Gson fills the private fields from the annotated keys, and getters
 * return them unchanged. The Parcelable methods copy them in one fixed order, with dates by value
 * and the member tiers and sale pages through their own CREATORs, so the row can be passed between
 * screens.
 */
package com.torlanix.data.model.promotion.discount;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.torlanix.data.model.gson.TorlanixDate;
import com.torlanix.data.model.promotion.v2.PromotionTargetMemberTierList;
import com.torlanix.data.model.salepagev2info.SalePageList;

import java.util.ArrayList;
import java.util.List;

/**
 * One promotion of a promotion list: its id, name, types, period, the member tiers it targets and
 * a few of its sale pages (for their pictures).
 */
public class PromotionDiscountList implements Parcelable {

    @SerializedName("PromotionId")
    private int promotionId;
    @SerializedName("Name")
    private String name;
    /** A PromotionTargetType name. */
    @SerializedName("TypeDef")
    private String typeDef;
    /** A PromotionType name. */
    @SerializedName("DiscountTypeDef")
    private String discountTypeDef;
    /**
     * Period bounds as TorlanixDate values. PromotionDiscountUtils works in epoch milliseconds, so
     * these must be turned into millis before those checks.
     */
    @SerializedName("StartDateTime")
    private TorlanixDate startDateTime;
    @SerializedName("EndDateTime")
    private TorlanixDate endDateTime;
    /**
     * Both lists start empty so the getters give a list when the reply omits the key; the Parcel
     * constructor replaces them.
     */
    @SerializedName("MemberTierList")
    private List<PromotionTargetMemberTierList> memberTierList = new ArrayList<>();
    @SerializedName("SalePageList")
    private List<SalePageList> salePageList = new ArrayList<>();

    public int getPromotionId() {
        return promotionId;
    }

    public String getName() {
        return name;
    }

    public String getTypeDef() {
        return typeDef;
    }

    public String getDiscountTypeDef() {
        return discountTypeDef;
    }

    public TorlanixDate getStartDateTime() {
        return startDateTime;
    }

    public TorlanixDate getEndDateTime() {
        return endDateTime;
    }

    public List<PromotionTargetMemberTierList> getMemberTierList() {
        return memberTierList;
    }

    public List<SalePageList> getSalePageList() {
        return salePageList;
    }

    public PromotionDiscountList() {
    }

    protected PromotionDiscountList(Parcel in) {
        this.promotionId = in.readInt();
        this.name = in.readString();
        this.typeDef = in.readString();
        this.discountTypeDef = in.readString();
        // readValue pairs with writeValue, which tags each value's kind; a null date round-trips
        // as null.
        this.startDateTime = (TorlanixDate) in.readValue(TorlanixDate.class.getClassLoader());
        this.endDateTime = (TorlanixDate) in.readValue(TorlanixDate.class.getClassLoader());
        // Each list is rebuilt through its element type's CREATOR, so both element types must be
        // Parcelable; a list written as null reads back as null.
        this.memberTierList = in.createTypedArrayList(PromotionTargetMemberTierList.CREATOR);
        this.salePageList = in.createTypedArrayList(SalePageList.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads.
        dest.writeInt(this.promotionId);
        dest.writeString(this.name);
        dest.writeString(this.typeDef);
        dest.writeString(this.discountTypeDef);
        dest.writeValue(this.startDateTime);
        dest.writeValue(this.endDateTime);
        // writeTypedList writes each element with its own writeToParcel, matching
        // createTypedArrayList on the read side.
        dest.writeTypedList(this.memberTierList);
        dest.writeTypedList(this.salePageList);
    }

    /**
     * Used by DiscountData's createTypedArrayList to rebuild each row.
     */
    public static final Parcelable.Creator<PromotionDiscountList> CREATOR = new Parcelable.Creator<PromotionDiscountList>() {
        @Override
        public PromotionDiscountList createFromParcel(Parcel source) {
            return new PromotionDiscountList(source);
        }

        @Override
        public PromotionDiscountList[] newArray(int size) {
            return new PromotionDiscountList[size];
        }
    };
}
