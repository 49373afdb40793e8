/*
 * Mutable holder for member data, trade info, CRM tier, shipping status and a loaded flag. It only
 * assigns and returns fields, with no checks or defaults beyond Java's null and false. Callers
 * decide when the data counts as loaded.
 */
package com.torlanix.memberzone.v2.data;

import com.torlanix.data.model.memberzone.CrmMemberTier;
import com.torlanix.data.model.memberzone.ShippingStatusData;
import com.torlanix.data.model.memberzone.TradesInfo;
import com.torlanix.data.model.memberzone.VipMemberData;

/**
 * 會員中心資料的store。
 */
public class MemberDataStore {
    private VipMemberData vipMemberData;
    private TradesInfo trades;
    //會員等級
    private CrmMemberTier tier;
    private ShippingStatusData shippingStatus;
    /**
     * Starts false and is changed only through setLoaded; setting the other fields never flips it.
     */
    private boolean loaded;

    public void setTrades(TradesInfo trades) {
        this.trades = trades;
    }

    public void setVipMemberData(VipMemberData vipMemberData) {
        this.vipMemberData = vipMemberData;
    }

    public void setShippingStatus(ShippingStatusData shippingStatus) {
        this.shippingStatus = shippingStatus;
    }

    public CrmMemberTier getTier() {
        return tier;
    }

    public void setTier(CrmMemberTier tier) {
        this.tier = tier;
    }

    public TradesInfo getTrades() {
        return trades;
    }

    public VipMemberData getVipMemberData() {
        return vipMemberData;
    }

    public ShippingStatusData getShippingStatus() {
        return shippingStatus;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }
}
