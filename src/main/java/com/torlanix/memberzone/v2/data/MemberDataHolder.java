/*
 * Pairs one member-center menu entry type, fixed at construction, with the optional member data,
 * CRM tier and third-party trade order that a screen may attach afterwards through setters. The
 * data fields stay null until they are set.
 */
package com.torlanix.memberzone.v2.data;

import com.torlanix.data.model.memberzone.CrmMemberTier;
import com.torlanix.data.model.memberzone.ThirdPartyTradeOrderRoot;
import com.torlanix.data.model.memberzone.VipMemberDataRoot;

/**
 * 會員中心的項目類型與其資料
 */
public class MemberDataHolder {

    private MenuItem2 itemType;
    private VipMemberDataRoot memberDataRoot;
    private CrmMemberTier tier;
    private ThirdPartyTradeOrderRoot tradeOrder;

    public MemberDataHolder(MenuItem2 itemType) {
        this.itemType = itemType;
    }

    public void setMemberDataRoot(VipMemberDataRoot memberDataRoot) {
        this.memberDataRoot = memberDataRoot;
    }

    public ThirdPartyTradeOrderRoot getTradeOrder() {
        return tradeOrder;
    }

    public void setTradeOrder(ThirdPartyTradeOrderRoot tradeOrder) {
        this.tradeOrder = tradeOrder;
    }

    /**
     * Returns the item type that was given to the constructor; there is no setter, so it never
     * changes.
     */
    public MenuItem2 getState() {
        return itemType;
    }

    public VipMemberDataRoot getMemberDataRoot() {
        return memberDataRoot;
    }

    public void setTier(CrmMemberTier tier) {
        this.tier = tier;
    }

    public CrmMemberTier getTier() {
        return tier;
    }


    /**
     * Each constant stands for one kind of member-center entry that a holder can represent.
     */
    public enum MenuItem2 {

        NonVIPOpenCard, OpenCard, Birthday ,
        RewardPoint, MemberInfo,  LevelDescription,
        ShopQA, LocationBook, Invoice, ChangePassword,
        ThirdpartyTrade;

    }
}
