/*
 * One ranking entry, held as public fields.
 */
package com.torlanix.data.model.ranking;

/**
 * One ranked sale page: id, title, picture (no scheme, "//host/path") and prices.
 */
public class SaleRankingData {

    public long HotSaleRanking_SalePageId;

    public String HotSaleRanking_SalePageTitle;

    public String HotSaleRanking_PicUrl;

    /**
     * The prices are boxed Doubles, so either one may be null; unboxing one without a check
     * throws.
     */
    public Double HotSaleRanking_Price;

    public Double HotSaleRanking_SuggestPrice;
}
