/*
 * Plain request holder with public mutable fields: cidList starts empty, the numeric fields
 * default to 0 and orderby stays null until the caller sets them.
 */
package com.torlanix.data.model.apirequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Request values for one page of recommended sale pages: the shop, the category ids, the sort
 * ("Newest" ...) and the paging window.
 */
public class RecommendSalePageListValue {

    public int shopId;

    public List<Integer> cidList = new ArrayList<>();

    public String orderby;

    public int startIndex;

    public int maxCount;
}
