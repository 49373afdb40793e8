/*
 * One read-only sale page row; Gson fills the private fields from the annotated keys, and getters
 * return them unchanged.
 */
package com.torlanix.data.model.promotion.v2;

import com.google.gson.annotations.SerializedName;

/**
 * One sale page of a promotion's sale page list.
 */
public class PromoteSalePageList {

    @SerializedName("SalePageId")
    private int salePageId;
    @SerializedName("Title")
    private String title;
    /** Scheme-relative ("//host/path"). */
    @SerializedName("SalePageImageUrl")
    private String salePageImageUrl;
    @SerializedName("Price")
    private double price;
    /**
     * Primitive doubles default to 0.0 when the reply omits Price or SuggestPrice.
     */
    @SerializedName("SuggestPrice")
    private double suggestPrice;
    @SerializedName("IsSoldOut")
    private boolean isSoldOut;

    public int getSalePageId() {
        return salePageId;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returned as stored, without a scheme; a caller must add one before loading it as an absolute
     * URL.
     */
    public String getSalePageImageUrl() {
        return salePageImageUrl;
    }

    public double getPrice() {
        return price;
    }

    public double getSuggestPrice() {
        return suggestPrice;
    }

    public boolean isSoldOut() {
        return isSoldOut;
    }
}
