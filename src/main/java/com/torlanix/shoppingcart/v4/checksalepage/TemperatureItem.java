/*
 * Temperature section row model with a title and a span count. Its view type is 10001, so the
 * adapter builds a refrigerator holder for it.
 */
package com.torlanix.shoppingcart.v4.checksalepage;

public class TemperatureItem implements ViewTypedItem {
    private int viewType;
    private String title;
    private int spanCount;

    public TemperatureItem(String title, int spanCount) {
        this.title = title;
        this.spanCount = spanCount;
        this.viewType = 10001;
    }

    @Override
    public int getViewType() {
        return viewType;
    }

    @Override
    public int getSpanCount() {
        return spanCount;
    }

}
