/*
 * Bundles everything the member center shows into one mutable object: member card ticket, member
 * info, CRM tier, shop member card data, promotion discount list and a loaded flag. The setters
 * only assign values, so any field can be null until it is filled.
 */
package com.torlanix.memberzone.v2.data;

import com.torlanix.data.model.memberzone.CrmMemberTier;
import com.torlanix.data.model.memberzone.CrmShopMemberCardData;
import com.torlanix.data.model.memberzone.VipMemberInfo;
import com.torlanix.data.model.memberzone.VipShopMemberCard;
import com.torlanix.data.model.promotion.discount.PromotionDiscountList;

/**
 * 封裝會員中心所有資訊。
 */
public class MemberState {
    //會員票證
    private VipShopMemberCard vipCard;
    //會員資訊
    private VipMemberInfo memberInfo;
    //會員等級
    private CrmMemberTier tier;
    //會員卡
    private CrmShopMemberCardData shopMemberCardData;
    /**
     * Set and read on its own; no other setter touches it.
     */
    private PromotionDiscountList promotionDiscountList;
    /**
     * Defaults to false and stays that way until setLoaded is called, regardless of which data
     * fields have been set.
     */
    private boolean loaded;

    public VipMemberInfo getMemberInfo() {
        return memberInfo;
    }

    public VipShopMemberCard getVipCard() {
        return vipCard;
    }

    public CrmMemberTier getTier() {
        return tier;
    }

    public CrmShopMemberCardData getShopMemberCardData() {
        return shopMemberCardData;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setMemberInfo(VipMemberInfo memberInfo) {
        this.memberInfo = memberInfo;
    }

    public void setVipCard(VipShopMemberCard vipCard) {
        this.vipCard = vipCard;
    }

    public void setTier(CrmMemberTier tier) {
        this.tier = tier;
    }

    public void setShopMemberCardData(CrmShopMemberCardData shopMemberCardData) {
        this.shopMemberCardData = shopMemberCardData;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public PromotionDiscountList getPromotionDiscountList() {
        return promotionDiscountList;
    }

    public void setPromotionDiscountList(PromotionDiscountList promotionDiscountList) {
        this.promotionDiscountList = promotionDiscountList;
    }
}
