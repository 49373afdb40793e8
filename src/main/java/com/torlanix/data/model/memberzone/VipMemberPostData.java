/*
 * Carries the values to send for one shop and card. They are set once by the constructor and
 * serialized by Gson under the keys ShopId, VipShopMemberCardId and MemberInfo.
 */
package com.torlanix.data.model.memberzone;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

/**
 * Request body that saves the member card form: the form values keyed by column name, for the
 * shop and member card they belong to.
 */
public class VipMemberPostData {

    @SerializedName("ShopId")
    @Expose
    private int shopId;

    @SerializedName("VipShopMemberCardId")
    @Expose
    private long vipShopMemberCardId;

    /** Form values keyed by VipMemberItemCommon column name (e.g. "Email", "CellPhone"). */
    @SerializedName("MemberInfo")
    @Expose
    private HashMap<String, String> memberInfo;

    public VipMemberPostData(HashMap<String, String> memberInfo, int shopId, long vipShopMemberCardId) {
        // The map is stored by reference, so any entries the caller changes before serialization
        // are what gets sent.
        this.memberInfo = memberInfo;
        this.shopId = shopId;
        this.vipShopMemberCardId = vipShopMemberCardId;
    }
}
