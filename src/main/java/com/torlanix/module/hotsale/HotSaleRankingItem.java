/*
 * Adapts one sale ranking entry to the product info interface, exposing its picture URL, title,
 * price, suggested price and sale page id.
 */
package com.torlanix.module.hotsale;

import com.torlanix.data.model.ranking.SaleRankingData;
import com.torlanix.module.base.views.productinfo.ProductInfoData;

public class HotSaleRankingItem implements ProductInfoData {

    private SaleRankingData saleRankingData;

    public HotSaleRankingItem(SaleRankingData saleRankingData) {
        this.saleRankingData = saleRankingData;
    }

    public String getPicUrl() {
        return this.saleRankingData.HotSaleRanking_PicUrl;
    }

    @Override
    public String getTitle2() {
        return this.saleRankingData.HotSaleRanking_SalePageTitle;
    }

    @Override
    public Double getPrice() {
        return this.saleRankingData.HotSaleRanking_Price;
    }

    @Override
    public Double getSuggestPrice() {
        return this.saleRankingData.HotSaleRanking_SuggestPrice;
    }

    @Override
    public int getFavId() {
        // The sale page id is cast to int and serves as the fav id passed to product navigation.
        return (int) this.saleRankingData.HotSaleRanking_SalePageId;
    }

    public int getInvalidId() {
        // Always -1; the fragment passes it as the invalid id when opening a product.
        return -1;
    }
}
