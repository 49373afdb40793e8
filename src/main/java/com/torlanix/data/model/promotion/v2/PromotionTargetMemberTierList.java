/*
 * Holds a member tier that a promotion targets, parsed by Gson, and passes it through Android
 * parcels. writeToParcel and the Parcel constructor keep the same order, card name then match
 * flag. PromotionV2Data rebuilds its tier list through CREATOR.
 */
package com.torlanix.data.model.promotion.v2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A member tier a promotion targets: the tier's card name and, in the cart, whether the member is
 * in that tier.
 */
public class PromotionTargetMemberTierList implements Parcelable {

    @SerializedName("CrmShopMemberCardName")
    private String crmShopMemberCardName;
    /**
     * A missing key leaves this false.
     */
    @SerializedName("IsMatch")
    private boolean isMatch;

    public String getCrmShopMemberCardName() {
        return crmShopMemberCardName;
    }

    public boolean isMatch() {
        return isMatch;
    }

    public PromotionTargetMemberTierList() {
    }

    protected PromotionTargetMemberTierList(Parcel in) {
        this.crmShopMemberCardName = in.readString();
        // The flag travels as one byte, because writeToParcel stores it with writeByte as 1 or 0.
        // Any non-zero byte reads back as true.
        this.isMatch = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so a tier without a card name reads back as null.
        dest.writeString(this.crmShopMemberCardName);
        dest.writeByte(this.isMatch ? (byte) 1 : (byte) 0);
    }

    public static final Parcelable.Creator<PromotionTargetMemberTierList> CREATOR =
            new Parcelable.Creator<PromotionTargetMemberTierList>() {
                @Override
                public PromotionTargetMemberTierList createFromParcel(Parcel source) {
                    return new PromotionTargetMemberTierList(source);
                }

                @Override
                public PromotionTargetMemberTierList[] newArray(int size) {
                    return new PromotionTargetMemberTierList[size];
                }
            };
}
