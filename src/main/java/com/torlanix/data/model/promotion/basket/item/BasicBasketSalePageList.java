/*
 * One mutable basket line: plain getters and setters over private fields. Their annotated names
 * are the JSON keys shared with CalculateBasketItem.CalculateSalePage, which keeps only the ids
 * and quantity.
 */
package com.torlanix.data.model.promotion.basket.item;

import com.google.gson.annotations.SerializedName;

/**
 * One basket line: a sale page in one SKU, its quantity, and the price, picture and SKU text shown
 * for it.
 */
public class BasicBasketSalePageList {

    @SerializedName("SalePageId")
    private long salePageId;
    /**
     * Together with salePageId, it picks the exact SKU the line counts.
     */
    @SerializedName("SaleProductSKUId")
    private long saleProductSKUId;
    /**
     * Starts at 0; nothing here checks that it is positive.
     */
    @SerializedName("Qty")
    private int qty;
    /**
     * A boxed Double, so an unset price stays null and getPrice may return null; unboxing that
     * null throws a NullPointerException.
     */
    @SerializedName("Price")
    private Double price;
    @SerializedName("SalePageImageUrl")
    private String salePageImageUrl;
    /**
     * Display text only; it is not among the fields CalculateBasketItem keeps.
     */
    @SerializedName("SkuProperty")
    private String skuProperty;

    public long getSalePageId() {
        return salePageId;
    }

    public void setSalePageId(long salePageId) {
        this.salePageId = salePageId;
    }

    public long getSaleProductSKUId() {
        return saleProductSKUId;
    }

    public void setSaleProductSKUId(long saleProductSKUId) {
        this.saleProductSKUId = saleProductSKUId;
    }

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public String getSalePageImageUrl() {
        return salePageImageUrl;
    }

    public void setSalePageImageUrl(String salePageImageUrl) {
        this.salePageImageUrl = salePageImageUrl;
    }

    public String getSkuProperty() {
        return skuProperty;
    }

    public void setSkuProperty(String skuProperty) {
        this.skuProperty = skuProperty;
    }
}
