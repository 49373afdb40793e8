/*
 * Mutable holder for every search parameter, kept in a private QueryState that the constructor
 * fills with defaults. SearchListFragment reads it to build each request and writes paging, order
 * and score values into it. The filter panel receives the same instance. Pay and shipping type
 * lists are copied in and sent as comma-separated text.
 */
package com.torlanix.category;

import android.text.TextUtils;

import java.util.ArrayList;

public class SearchQuery {

	private QueryState state;

	public void setShopId (int shopId) {
		state.shopId = shopId;
	}

	public int getShopId () {
		return state.shopId;
	}

	public void setKeyword (String keyword) {
		state.keyword = keyword;
	}

	public String getKeyword () {
		return state.keyword;
	}

	public void setOrderBy (SearchOrder orderBy) {
		state.orderBy = orderBy;
	}

	public SearchOrder getOrderBy () {
		return state.orderBy;
	}

	public String getOrderByKey () {
		return state.orderBy.getTitle();
	}

	public void setStartIndex (int startIndex) {
		state.startIndex = startIndex;
	}

	public int getStartIndex () {
		return state.startIndex;
	}

	public void setMaxCount (int maxCount) {
		state.maxCount = maxCount;
	}

	public int getMaxCount () {
		return state.maxCount;
	}

	public boolean isDisplayScore () {
		return state.displayScore;
	}

	public void setShopCategoryId (String shopCategoryId) {
		state.shopCategoryId = shopCategoryId;
	}

	public String getShopCategoryId () {
		return state.shopCategoryId;
	}

	public void setMinPrice (String minPrice) {
		state.minPrice = minPrice;
	}

	public String getMinPrice () {
		return state.minPrice;
	}

	public void setMaxPrice (String maxPrice) {
		state.maxPrice = maxPrice;
	}

	public String getMaxPrice () {
		return state.maxPrice;
	}

	public void setPayTypes (ArrayList<String> payTypes) {
		// The elements are copied into the held list, so later changes to the caller's list are
		// not seen.
		state.payTypes.clear();
		state.payTypes.addAll(payTypes);
	}

	public String getPayTypesText () {
		// An empty list gives an empty string. A list of "a" and "b" gives "a, b".
		return state.payTypes.isEmpty() ? "" : TextUtils.join(", ", state.payTypes);
	}

	public void setShippingTypes (ArrayList<String> shippingTypes) {
		state.shippingTypes.clear();
		state.shippingTypes.addAll(shippingTypes);
	}

	public String getShippingTypesText () {
		return state.shippingTypes.isEmpty() ? "" : TextUtils.join(", ", state.shippingTypes);
	}

	public void setScoreThreshold(double score) {
		state.scoreThreshold = score;
	}

	public double getScoreThreshold() {
		return state.scoreThreshold;
	}

	public void setResearch(boolean research) {
		this.state.research = research;
	}

	public boolean isResearch() {
		return state.research;
	}

	public boolean hasKeyword () {
		// Only null counts as no keyword, so the empty-string default counts as present.
		return state.keyword != null;
	}

	public boolean hasFilters () {
		// Any non-empty price bound, pay type, shipping type or category id counts as a filter.
		// Keyword, order, paging and threshold do not.
		return !state.minPrice.isEmpty()
				|| !state.maxPrice.isEmpty()
				|| !state.payTypes.isEmpty()
				|| !state.shippingTypes.isEmpty()
				|| !state.shopCategoryId.isEmpty();
	}

	public SearchQuery () {
		state = new QueryState();
	}

	@Override
	public String toString() {
		// Lists every field in QueryState declaration order, with pay and shipping types in their
		// joined form.
		String str = "";
		str += "shopId: " + getShopId() + ", ";
		str += "keyword: " + getKeyword() + ", ";
		str += "orderBy: " + getOrderBy() + ", ";
		str += "startIndex: " + getStartIndex() + ", ";
		str += "maxCount: " + getMaxCount() + ", ";
		str += "displayScore: " + isDisplayScore() + ", ";
		str += "shopCategoryId: " + getShopCategoryId() + ", ";
		str += "minPrice: " + getMinPrice() + ", ";
		str += "maxPrice: " + getMaxPrice() + ", ";
		str += "payType: " + getPayTypesText() + ", ";
		str += "shippingType: " + getShippingTypesText() + ", ";
		str += "scoreThreshold: " + getScoreThreshold() + ", ";
		str += "isResearch: " + isResearch();

		return str;
	}

	/**
	 * Defaults: shop id 0, empty keyword, order c, start 0, 50 items, score display off, threshold
	 * 0.8 with research on, and empty filter strings and lists. SearchListFragment sets shop id,
	 * keyword and order right after construction and requests 40 items per page.
	 */
	private static class QueryState {

		QueryState() {
			shopId = 0;
			keyword = "";
			orderBy = SearchOrder.c;
			startIndex = 0;
			maxCount = 50;
			displayScore = false;
			shopCategoryId = "";
			minPrice = "";
			maxPrice = "";
			payTypes = new ArrayList<>();
			shippingTypes = new ArrayList<>();
			scoreThreshold = 0.8;
			research = true;
		}

		int shopId;
		String keyword;
		SearchOrder orderBy;
		int startIndex;
		int maxCount;
		boolean displayScore;
		String shopCategoryId;
		String minPrice;
		String maxPrice;
		ArrayList<String> payTypes;
		ArrayList<String> shippingTypes;
		double scoreThreshold;
		boolean research;
	}
}
