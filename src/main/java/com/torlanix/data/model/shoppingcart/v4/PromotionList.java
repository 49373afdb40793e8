/*
 * Holds one cart promotion, filled by Gson through SerializedName keys and read through getters
 * only. The two type fields stay plain strings rather than enums, so any name parses without
 * error. Parcelling writes the fields in declaration order, with the flag as one byte and the tier
 * list as a typed list, and the Parcel constructor reads them back in exactly that order.
 */
package com.torlanix.data.model.shoppingcart.v4;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.torlanix.data.model.promotion.v2.PromotionTargetMemberTierList;

import java.util.ArrayList;
import java.util.List;

/**
 * A promotion shown on the cart: its titles, condition and discount types, whether the cart meets
 * its condition, and the member tiers it targets.
 */
public class PromotionList implements Parcelable {

    @SerializedName("Id")
    @Expose
    private int Id;
    @SerializedName("Title")
    @Expose
    private String Title;
    @SerializedName("PromotionTypeTitle")
    @Expose
    private String PromotionTypeTitle;
    @SerializedName("PromotionConditionTitle")
    @Expose
    private String PromotionConditionTitle;
    @SerializedName("PromotionDiscountTitle")
    @Expose
    private String PromotionDiscountTitle;
    /**
     * A PromotionTargetType name.
     */
    @SerializedName("PromotionConditionTypeDef")
    @Expose
    private String PromotionConditionTypeDef;
    /**
     * A PromotionType name.
     */
    @SerializedName("PromotionConditionDiscountTypeDef")
    @Expose
    private String PromotionConditionDiscountTypeDef;
    @SerializedName("IsPromotionMatchCondition")
    @Expose
    private boolean IsPromotionMatchCondition;
    /**
     * Empty until a reply or Parcel replaces it; both can leave it null, so
     * getPromotionTargetMemberTierList may return null.
     */
    @SerializedName("PromotionTargetMemberTierList")
    @Expose
    private List<PromotionTargetMemberTierList> promotionTargetMemberTierList = new ArrayList<>();

    public int getId() {
        return Id;
    }

    public String getTitle() {
        return Title;
    }

    public String getPromotionTypeTitle() {
        return PromotionTypeTitle;
    }

    public String getPromotionConditionTitle() {
        return PromotionConditionTitle;
    }

    public String getPromotionDiscountTitle() {
        return PromotionDiscountTitle;
    }

    public String getPromotionConditionTypeDef() {
        return PromotionConditionTypeDef;
    }

    public String getPromotionConditionDiscountTypeDef() {
        return PromotionConditionDiscountTypeDef;
    }

    public boolean getIsPromotionMatchCondition() {
        return IsPromotionMatchCondition;
    }

    /**
     * Returns the stored list itself with no null guard, so changes made by the caller stay in
     * this object.
     */
    public List<PromotionTargetMemberTierList> getPromotionTargetMemberTierList() {
        return promotionTargetMemberTierList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here must match the Parcel constructor field for field: Id, six strings, the flag
        // byte, then the tier list.
        dest.writeInt(this.Id);
        dest.writeString(this.Title);
        dest.writeString(this.PromotionTypeTitle);
        dest.writeString(this.PromotionConditionTitle);
        dest.writeString(this.PromotionDiscountTitle);
        dest.writeString(this.PromotionConditionTypeDef);
        dest.writeString(this.PromotionConditionDiscountTypeDef);
        // Stored as one byte, 1 for true and 0 for false; the reader treats any nonzero byte as
        // true.
        dest.writeByte(this.IsPromotionMatchCondition ? (byte) 1 : (byte) 0);
        // writeTypedList writes a count and then each tier through its own writeToParcel; a null
        // list is written so that createTypedArrayList returns null.
        dest.writeTypedList(this.promotionTargetMemberTierList);
    }

    public PromotionList() {
    }

    protected PromotionList(Parcel in) {
        this.Id = in.readInt();
        this.Title = in.readString();
        this.PromotionTypeTitle = in.readString();
        this.PromotionConditionTitle = in.readString();
        this.PromotionDiscountTitle = in.readString();
        this.PromotionConditionTypeDef = in.readString();
        this.PromotionConditionDiscountTypeDef = in.readString();
        this.IsPromotionMatchCondition = in.readByte() != 0;
        // Rebuilds the tiers with their CREATOR, replacing the empty default list.
        this.promotionTargetMemberTierList = in.createTypedArrayList(PromotionTargetMemberTierList.CREATOR);
    }

    public static final Parcelable.Creator<PromotionList> CREATOR = new Parcelable.Creator<PromotionList>() {
        @Override
        public PromotionList createFromParcel(Parcel source) {
            return new PromotionList(source);
        }

        @Override
        public PromotionList[] newArray(int size) {
            return new PromotionList[size];
        }
    };
}
