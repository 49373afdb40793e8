/*
 * Bundles the server responses that make up the member zone into one object that can pass between
 * Android components as a Parcelable. Each public field holds a response wrapper, and most getters
 * unwrap its Data payload. writeToParcel and the Parcel constructor move the ten fields in one
 * fixed order. A null field is written as a null marker and comes back null.
 */
package com.torlanix.memberzone.v2;

import android.os.Parcel;
import android.os.Parcelable;

import com.torlanix.data.model.login.VipMemberBenefitsModel;
import com.torlanix.data.model.memberzone.CrmMemberTier;
import com.torlanix.data.model.memberzone.CrmMemberTierData;
import com.torlanix.data.model.memberzone.CrmShopMemberCard;
import com.torlanix.data.model.memberzone.CrmShopMemberCardData;
import com.torlanix.data.model.memberzone.PresentStatus;
import com.torlanix.data.model.memberzone.PresentStatusData;
import com.torlanix.data.model.memberzone.ShippingStatus;
import com.torlanix.data.model.memberzone.ShippingStatusData;
import com.torlanix.data.model.memberzone.ThirdPartyTradeOrderRoot;
import com.torlanix.data.model.memberzone.VipMemberData;
import com.torlanix.data.model.memberzone.VipMemberDataRoot;
import com.torlanix.data.model.promotion.discount.PromotionDiscount;

public class MemberWrapper implements Parcelable {
    public VipMemberBenefitsModel vipMemberBenefits;
    public VipMemberDataRoot vipMemberData;
    public CrmMemberTierData memberTier;
    public ThirdPartyTradeOrderRoot thirdPartyTradeOrder;
    public PresentStatus nonVipOpenCardPresentStatus;
    public PresentStatus openCardPresentStatus;
    public PresentStatus birthdayPresentStatus;
    public CrmShopMemberCard shopMemberCard;
    public PromotionDiscount memberPromotion;
    public ShippingStatus shippingStatus;

    /**
     * The getters unwrap without null checks, so each one needs its wrapper field to be set; a
     * wrapper left null, as after reading a parcel written with that field null, throws
     * NullPointerException.
     */
    public String getVipMemberBenefitsData() {
        return vipMemberBenefits.Data;
    }

    /**
     * This getter reads its payload through getDatum() rather than through a Data field.
     */
    public VipMemberData getVipMemberData() {
        return vipMemberData.getDatum();
    }

    public CrmMemberTier getMemberTier() {
        return memberTier.Data;
    }

    public PresentStatusData getOpenCardPresentStatusData() {
        return openCardPresentStatus.Data;
    }

    public PresentStatusData getBirthdayPresentStatusData() {
        return birthdayPresentStatus.Data;
    }

    public CrmShopMemberCardData getShopMemberCardData() {
        return shopMemberCard.Data;
    }

    /**
     * Returns the field itself, since PromotionDiscount is stored without a wrapper.
     */
    public PromotionDiscount getMemberPromotion() {
        return memberPromotion;
    }

    public ShippingStatusData getShippingStatusData() {
        return shippingStatus.Data;
    }

    public MemberWrapper() {
    }

    @Override
    public int describeContents() {
        // Zero means that no field carries a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the reads in MemberWrapper(Parcel). A new field has to go at
        // the same position in both, or later fields are read into the wrong types.
        dest.writeParcelable(this.vipMemberBenefits, flags);
        dest.writeParcelable(this.vipMemberData, flags);
        dest.writeParcelable(this.memberTier, flags);
        dest.writeParcelable(this.thirdPartyTradeOrder, flags);
        dest.writeParcelable(this.nonVipOpenCardPresentStatus, flags);
        dest.writeParcelable(this.openCardPresentStatus, flags);
        dest.writeParcelable(this.birthdayPresentStatus, flags);
        dest.writeParcelable(this.shopMemberCard, flags);
        dest.writeParcelable(this.memberPromotion, flags);
        dest.writeParcelable(this.shippingStatus, flags);
    }

    protected MemberWrapper(Parcel in) {
        // Each read passes the declared type's class loader so that the nested Parcelable can be
        // instantiated; the order mirrors writeToParcel.
        this.vipMemberBenefits = in.readParcelable(VipMemberBenefitsModel.class.getClassLoader());
        this.vipMemberData = in.readParcelable(VipMemberDataRoot.class.getClassLoader());
        this.memberTier = in.readParcelable(CrmMemberTierData.class.getClassLoader());
        this.thirdPartyTradeOrder = in.readParcelable(ThirdPartyTradeOrderRoot.class.getClassLoader());
        this.nonVipOpenCardPresentStatus = in.readParcelable(PresentStatus.class.getClassLoader());
        this.openCardPresentStatus = in.readParcelable(PresentStatus.class.getClassLoader());
        this.birthdayPresentStatus = in.readParcelable(PresentStatus.class.getClassLoader());
        this.shopMemberCard = in.readParcelable(CrmShopMemberCard.class.getClassLoader());
        this.memberPromotion = in.readParcelable(PromotionDiscount.class.getClassLoader());
        this.shippingStatus = in.readParcelable(ShippingStatus.class.getClassLoader());
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances from a Parcel, so it
     * must stay public, static and final.
     */
    public static final Parcelable.Creator<MemberWrapper> CREATOR = new Parcelable.Creator<MemberWrapper>() {
        @Override
        public MemberWrapper createFromParcel(Parcel source) {
            return new MemberWrapper(source);
        }

        @Override
        public MemberWrapper[] newArray(int size) {
            return new MemberWrapper[size];
        }
    };
}
