/*
 * Presents one SalePageList as a read-only SalePageItem row that also carries a shipping type
 * display name; the builder fills that name from the selected checkout shipping type. Page values
 * are read from the wrapped page on every call. Gifts and promotions are null, the row is never
 * checked, quantity updates are ignored, and getSpanCount returns the top margin.
 */
package com.torlanix.shoppingcart.v4.checksalepage;

import com.torlanix.data.model.shoppingcart.v4.SalePageGiftList;
import com.torlanix.data.model.shoppingcart.v4.SalePageList;
import com.torlanix.data.model.shoppingcart.v4.SalePagePromotionList;

import java.util.List;

public class UnMappingSalePageItem implements SalePageItem {
    private SalePageList salePage;
    private int viewType;
    /**
     * Empty when the builder found no selected shipping group or no matching ShippingOption.
     */
    private String shippingTypeName;
    private int topMargin;

    public UnMappingSalePageItem(SalePageList salePage, String shippingTypeName, int topMargin) {
        this.salePage = salePage;
        // A fixed view type, different from the one SalePageItem2 uses.
        this.viewType = 10007;
        this.shippingTypeName = shippingTypeName;
        this.topMargin = topMargin;
    }

    @Override
    public double getTotalPayment() {
        return salePage.getTotalPayment();
    }

    @Override
    public int getQty() {
        return salePage.getQty();
    }

    @Override
    public int getViewType() {
        return viewType;
    }

    @Override
    public List<SalePageGiftList> getGiftList() {
        // Always null, so callers must handle a missing gift list.
        return null;
    }

    @Override
    public String getPicUrl() {
        return salePage.getPicUrl();
    }

    @Override
    public String getTitle() {
        return salePage.getTitle();
    }

    @Override
    public String getSkuPropertyDisplay() {
        return salePage.getSKUPropertyDisplay();
    }

    @Override
    public List<SalePagePromotionList> getPromotionList() {
        // Always null, like the gift list.
        return null;
    }

    @Override
    public double getTotalDiscount() {
        return salePage.getTotalDiscount();
    }

    @Override
    public int getQtyLimit() {
        return salePage.getQtyLimit();
    }

    @Override
    public int getSalePageId() {
        return salePage.getSalePageId();
    }

    /**
     * Does nothing, so the displayed quantity stays the page's own.
     */
    @Override
    public void setQty(int qty) {

    }

    @Override
    public boolean isChecked() {
        return false;
    }

    @Override
    public int getSpanCount() {
        // Returns the top margin passed to the constructor.
        return topMargin;
    }

    @Override
    public int getDisplayCode() {
        return 24096;
    }

    @Override
    public int getSaleProductSkuId() {
        return salePage.getSaleProductSKUId();
    }

    @Override
    public int getSalePageGroupSeq() {
        return salePage.getSalePageGroupSeq();
    }

    /**
     * Returns the stored display name, not the raw shipping profile type.
     */
    public String getShippingType() {
        return shippingTypeName;
    }

    @Override
    public boolean isExcludeECouponDiscount() {
        return salePage.getIsExcludeECouponDiscount();
    }
}
