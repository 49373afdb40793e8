/*
 * Header row model holding a title and a span count. Its view type is 10002, which the adapter
 * maps to the freezer holder.
 */
package com.torlanix.shoppingcart.v4.checksalepage;

public class SectionHeaderItem implements ViewTypedItem {
    private int viewType;
    private String title;
    private int spanCount;

    public SectionHeaderItem(String title, int spanCount) {
        this.title = title;
        this.spanCount = spanCount;

        this.viewType = 10002;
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
