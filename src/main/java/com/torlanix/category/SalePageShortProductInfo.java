/*
 * Adapts one SalePageShort to the product-info view interfaces, reading each value from the
 * wrapped object on every call rather than copying it.
 */
package com.torlanix.category;

import com.torlanix.data.model.salepage.SalePageShort;
import com.torlanix.module.base.views.productinfo.ProductInfoData;
import com.torlanix.module.base.views.productinfo.ProductNameProvider;
import com.torlanix.module.base.views.productinfo.SoldOutAware;

public class SalePageShortProductInfo implements ProductNameProvider, SoldOutAware, ProductInfoData {
    private SalePageShort salePageShort;

    public SalePageShortProductInfo(SalePageShort salePageShort) {
        this.salePageShort = salePageShort;
    }

    @Override
    public String getTitle2() {
        return salePageShort.Title;
    }

    @Override
    public Double getPrice() {
        return salePageShort.Price;
    }

    @Override
    public Double getSuggestPrice() {
        return salePageShort.SuggestPrice;
    }

    /**
     * The sale page id serves as the favourite id.
     */
    @Override
    public int getFavId() {
        return salePageShort.SalePageId;
    }

    @Override
    public String getPictureUrl() {
        return "https:" + salePageShort.PicUrl;
    }

    @Override
    public boolean isSoldOut() {
        return salePageShort.IsSoldOut;
    }
}
