/*
 * Holds the basket in the shape sent for calculation. It has no methods, so it is only filled from
 * JSON and written back to JSON. Its keys must match BasicBasketItem's so that the price, picture
 * and SKU text drop out on the way.
 */
package com.torlanix.data.model.promotion.basket.item;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The basket as sent for calculation: BasicBasketItem's JSON read into this class keeps only the
 * promotion, the shop and each line's sale page, SKU and quantity.
 */
public class CalculateBasketItem {

    @SerializedName("PromotionId")
    private int promotionId;
    @SerializedName("ShopId")
    private int shopId;
    @SerializedName("SalePageList")
    private List<CalculateSalePage> salePageList;

    /**
     * One line to calculate.
     */
    public static class CalculateSalePage {
        @SerializedName("SalePageId")
        private long salePageId;
        @SerializedName("SaleProductSKUId")
        private long saleProductSKUId;
        @SerializedName("Qty")
        private int qty;
    }
}
