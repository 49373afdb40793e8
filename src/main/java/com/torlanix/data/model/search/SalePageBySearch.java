/*
 * Filled from the Data of ShopSalePageBySearch: SalePageList holds only the current page, while
 * TotalSize and PriceRange describe the whole result set.
 */
package com.torlanix.data.model.search;

import com.torlanix.data.model.salepage.SalePageShortBySearch;

import java.util.ArrayList;

/**
 * One page of search results: the sale pages, the total count, the price range of all results
 * and the relevance score threshold the server used (sent back with later pages).
 */
public class SalePageBySearch {

    public ArrayList<SalePageShortBySearch> SalePageList;

    public int TotalSize;

    public SearchPriceRange PriceRange;

    public double CurrentScoreThreshold;
}
