/*
 * Groups the three tab payloads parsed from one reply. Each part is its own Parcelable so it can
 * be passed on alone, and any part is null when the reply omits its key, so check before handing
 * it on.
 */
package com.torlanix.data.model.shopintroduction;

import com.google.gson.annotations.SerializedName;

/**
 * The three parts of the shop information page: introduction, shopping notice and customer
 * service.
 */
public class ShopInformationData {

    @SerializedName("ShopIntroduceData")
    private ShopIntroduceData shopIntroduceData;

    @SerializedName("ShopShoppingNoticeData")
    private ShopShoppingNoticeData shopShoppingNoticeData;

    @SerializedName("ShopCustomerServiceData")
    private ShopCustomerServiceData shopCustomerServiceData;

    public ShopIntroduceData getShopIntroduceData() {
        return shopIntroduceData;
    }

    public ShopShoppingNoticeData getShopShoppingNoticeData() {
        return shopShoppingNoticeData;
    }

    public ShopCustomerServiceData getShopCustomerServiceData() {
        return shopCustomerServiceData;
    }
}
