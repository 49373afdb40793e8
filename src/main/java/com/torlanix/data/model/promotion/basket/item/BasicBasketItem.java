/*
 * Builds the basket locally. Setters fix the promotion and shop, and callers add lines through the
 * live list that getSalePageList returns. The annotated names are the keys the stored JSON uses,
 * and CalculateBasketItem reads the same keys.
 */
package com.torlanix.data.model.promotion.basket.item;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The basket built on a promotion page: the promotion, the shop and the chosen sale page lines.
 * It is kept as JSON by BasketStore.
 */
public class BasicBasketItem {

    @SerializedName("PromotionId")
    private int promotionId;
    @SerializedName("ShopId")
    private int shopId;
    @SerializedName("SalePageList")
    private List<BasicBasketSalePageList> salePageList = new ArrayList<>();

    public void setPromotionId(int promotionId) {
        this.promotionId = promotionId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public List<BasicBasketSalePageList> getSalePageList() {
        return salePageList;
    }
}
