/*
 * Sort orders for search. Each one pairs the key that getTitle returns, and that SearchQuery sends
 * as the order key, with a string resource that getSubtitle resolves to the display label.
 */
package com.torlanix.category;

import com.torlanix.AppResources;
import com.torlanix.TorlaNixApp;

public enum SearchOrder implements TextItem {
    c("Correlation", AppResources.StringRes2.search_order_c),
    n("Newest", AppResources.StringRes2.search_order_n),
    h("PriceHighToLow", AppResources.StringRes2.search_order_h),
    l("PriceLowToHigh", AppResources.StringRes2.search_order_l);

    SearchOrder(String key, int labelResId) {
        this.key = key;
        this.labelResId =  labelResId;
    }

    private String key;
    private int labelResId;

    /**
     * Returns the constant name, which SearchListFragment turns back into a SearchOrder with
     * valueOf.
     */
    @Override
    public String toString() {
        return super.toString();
    }

    @Override
    public String getTitle() {
        return key;
    }

    @Override
    public String getSubtitle() {
        return TorlaNixApp.getAppContext().getString(labelResId);
    }
}
