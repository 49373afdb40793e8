/*
 * Both bounds are doubles and read 0 when the reply omits them.
 */
package com.torlanix.data.model.search;

/**
 * The lowest and highest price among the search results.
 */
public class SearchPriceRange {

    public double Min;

    public double Max;
}
