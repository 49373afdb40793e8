/*
 * Wraps a sale page list as a typed item of type 2, together with its position and a showAll flag,
 * both fixed at construction. A selected flag is its only mutable state.
 */
package com.torlanix.promote.v2.item;

import com.torlanix.data.model.promotion.v2.PromoteSalePageList;

public class SalePageListItem implements TypedItem<PromoteSalePageList> {
    private PromoteSalePageList salePageList;

    /**
     * The initializer 0 is always overwritten by the constructor argument.
     */
    private int position = 0;
    private boolean showAll;
    public boolean isShowAll() {
        return showAll;
    }

    /**
     * It starts false, and only setSelected changes it.
     */
    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public SalePageListItem(PromoteSalePageList salePageList, boolean showAll,int position) {
        this.salePageList = salePageList;
        this.position = position;
        this.showAll = showAll;
    }

    public int getPosition() {
        return position;
    }

    public PromoteSalePageList getSalePageList() {
        return salePageList;
    }

    @Override
    public int getType() {
        return 2;
    }
}
