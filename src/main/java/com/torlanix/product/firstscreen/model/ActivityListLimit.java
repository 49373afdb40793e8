/*
 * Holds the total activity count and trims activity lists to LIMIT entries for display.
 */
package com.torlanix.product.firstscreen.model;

import com.torlanix.product.ProductItem;

import java.util.List;

/**
 * Header row of the applicable activities: the total count, of which the page lists at most
 * LIMIT rows; the rest are seen in the full list.
 */
public class ActivityListLimit implements ProductItem {

    public static final int LIMIT = 3;

    private int total;

    public ActivityListLimit(int total) {
        this.total = total;
    }

    public int getTotal() {
        return total;
    }

    public boolean isOverLimit() {
        // True only above LIMIT; e.g. a total of 3 is not over, while 4 is.
        return total > LIMIT;
    }

    /**
     * The first LIMIT entries, or all of them when there are fewer.
     */
    public <T> List<T> limitList(List<T> list) {
        // subList is a view backed by the given list, not a copy, so changes to either one show in
        // the other.
        return list.size() > LIMIT ? list.subList(0, LIMIT) : list;
    }
}
