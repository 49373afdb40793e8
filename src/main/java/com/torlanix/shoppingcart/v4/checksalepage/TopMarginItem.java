/*
 * Spacer row of type 10018, which the adapter fills with a view from the BuyExtraManager.
 */
package com.torlanix.shoppingcart.v4.checksalepage;

import android.content.Context;

import com.torlanix.AppResources;

public class TopMarginItem implements ViewTypedItem {
    private final Context context;

    public TopMarginItem(Context context) {
        this.context = context;
    }

    @Override
    public int getViewType() {
        return 10018;
    }

    /**
     * Returns the middle_margin_top dimension converted to whole pixels, looked up again on each
     * call.
     */
    @Override
    public int getSpanCount() {
        return context.getResources().getDimensionPixelSize(AppResources.Dimens.middle_margin_top);
    }
}
