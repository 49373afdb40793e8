/*
 * Carries a promotion's detail from Gson parsing into Android parcels. Gson fills the fields by
 * their serialized keys. The Parcel constructor and writeToParcel copy the fields in one fixed
 * order, and the three nested lists are rebuilt through their element classes' CREATOR fields.
 * Adding a field means placing its read and its write at the same position in both methods;
 * otherwise every later field is read from the wrong bytes.
 */
package com.torlanix.data.model.promotion.v2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.torlanix.data.model.category.Category;
import com.torlanix.data.model.gson.TorlanixDate;

import java.util.ArrayList;
import java.util.List;

/**
 * A promotion's detail (second API): name, description, types, period, rule steps, targeted
 * member tiers, header image, and the categories its sale pages fall in.
 */
public class PromotionV2Data implements Parcelable {

    /**
     * Any of these keys absent from the response leaves its String null, and writeString and
     * readString pass null through unchanged.
     */
    @SerializedName("Name")
    private String name;
    @SerializedName("Description")
    private String description;
    /** A PromotionTargetType name, e.g. "TotalPrice" or "CrmMemberTierTotalPrice". */
    @SerializedName("TypeDef")
    private String typeDef;
    /** A PromotionType name. */
    @SerializedName("DiscountTypeDef")
    private String discountTypeDef;
    /** "PromotionSalePage" or "Shop" (promote.v2.PromotionTargetType). */
    @SerializedName("TargetTypeDef")
    private String targetTypeDef;
    /**
     * The dates go through writeValue and readValue, which tag the kind of each value, so a null
     * date survives a parcel round-trip.
     */
    @SerializedName("StartDateTime")
    private TorlanixDate startDateTime;
    @SerializedName("EndDateTime")
    private TorlanixDate endDateTime;
    /** A regular promotion has no set period. */
    @SerializedName("IsRegular")
    private boolean isRegular;
    @SerializedName("HasExcludedSalePage")
    private boolean hasExcludedSalePage;
    /**
     * This flag and promotionImageUrl are each copied exactly as given; no check here ties the
     * flag to whether a URL exists.
     */
    @SerializedName("HasPromotionImage")
    private boolean hasPromotionImage;
    @SerializedName("PromotionImageUrl")
    private String promotionImageUrl;
    /**
     * The list starts empty, so if the response lacks the key, Gson leaves an empty list rather
     * than null.
     */
    @SerializedName("ConditionList")
    private List<PromotionConditionList> conditionList = new ArrayList<>();
    @SerializedName("PromotionTargetMemberTierList")
    private List<PromotionTargetMemberTierList> promotionTargetMemberTierList = new ArrayList<>();
    @SerializedName("Category")
    private List<Category> category = new ArrayList<>();
    /**
     * An int; a missing key leaves it at 0.
     */
    @SerializedName("TotalSalePageCountForAllCategory")
    private int totalSalePageCountForAllCategory;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getTypeDef() {
        return typeDef;
    }

    public String getDiscountTypeDef() {
        return discountTypeDef;
    }

    public String getTargetTypeDef() {
        return targetTypeDef;
    }

    public TorlanixDate getStartDateTime() {
        return startDateTime;
    }

    public TorlanixDate getEndDateTime() {
        return endDateTime;
    }

    public boolean isRegular() {
        return isRegular;
    }

    public boolean isHasExcludedSalePage() {
        return hasExcludedSalePage;
    }

    public boolean isHasPromotionImage() {
        return hasPromotionImage;
    }

    public String getPromotionImageUrl() {
        return promotionImageUrl;
    }

    /**
     * Returns the live list, not a copy, so a caller's changes are seen by this object and by any
     * later writeToParcel.
     */
    public List<PromotionConditionList> getConditionList() {
        return conditionList;
    }

    public List<PromotionTargetMemberTierList> getPromotionTargetMemberTierList() {
        return promotionTargetMemberTierList;
    }

    public List<Category> getCategory() {
        return category;
    }

    public int getTotalSalePageCountForAllCategory() {
        return totalSalePageCountForAllCategory;
    }

    public PromotionV2Data() {
    }

    /**
     * Must mirror writeToParcel field for field: five strings, two tagged dates, three flag bytes,
     * the image URL, three typed lists and the count.
     */
    protected PromotionV2Data(Parcel in) {
        this.name = in.readString();
        this.description = in.readString();
        this.typeDef = in.readString();
        this.discountTypeDef = in.readString();
        this.targetTypeDef = in.readString();
        // TorlanixDate's class loader is passed so that readValue can load the class of the stored
        // value.
        this.startDateTime = (TorlanixDate) in.readValue(TorlanixDate.class.getClassLoader());
        this.endDateTime = (TorlanixDate) in.readValue(TorlanixDate.class.getClassLoader());
        // Each flag is a single byte; any non-zero byte reads back as true.
        this.isRegular = in.readByte() != 0;
        this.hasExcludedSalePage = in.readByte() != 0;
        this.hasPromotionImage = in.readByte() != 0;
        this.promotionImageUrl = in.readString();
        // createTypedArrayList returns null when writeTypedList was given null, so these lists can
        // be null after unparcelling even though the field initializers make them empty.
        this.conditionList = in.createTypedArrayList(PromotionConditionList.CREATOR);
        this.promotionTargetMemberTierList = in.createTypedArrayList(PromotionTargetMemberTierList.CREATOR);
        this.category = in.createTypedArrayList(Category.CREATOR);
        this.totalSalePageCountForAllCategory = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads.
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeString(this.typeDef);
        dest.writeString(this.discountTypeDef);
        dest.writeString(this.targetTypeDef);
        // writeValue is used rather than a typed write so that a null date can be written.
        dest.writeValue(this.startDateTime);
        dest.writeValue(this.endDateTime);
        dest.writeByte(this.isRegular ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasExcludedSalePage ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasPromotionImage ? (byte) 1 : (byte) 0);
        dest.writeString(this.promotionImageUrl);
        // Each element is written by its own writeToParcel; the Parcel constructor reads the
        // elements back with the matching CREATOR.
        dest.writeTypedList(this.conditionList);
        dest.writeTypedList(this.promotionTargetMemberTierList);
        dest.writeTypedList(this.category);
        dest.writeInt(this.totalSalePageCountForAllCategory);
    }

    public static final Parcelable.Creator<PromotionV2Data> CREATOR = new Parcelable.Creator<PromotionV2Data>() {
        @Override
        public PromotionV2Data createFromParcel(Parcel source) {
            return new PromotionV2Data(source);
        }

        @Override
        public PromotionV2Data[] newArray(int size) {
            return new PromotionV2Data[size];
        }
    };
}
