/*
 * Wraps a short sale page record as a list entry: getItem returns the record, its PicUrl is the
 * image, and the view type is fixed at 0.
 */
package com.torlanix.ab.display;

import com.torlanix.data.model.salepage.SalePageShort;

public class SalePageItem<T extends SalePageShort> implements DisplayItem {
    private SalePageShort salePage;
    private String label;

    public SalePageItem(T salePage, String label) {
        this.salePage = salePage;
        this.label = label;
    }

    @Override
    public Object getItem() {
        return getSalePage();
    }

    @Override
    public int getViewType() {
        return 0;
    }

    @Override
    public String getImageUrl() {
        return salePage.PicUrl;
    }

    public SalePageShort getSalePage() {
        return salePage;
    }
}
