/*
 * Presents one SalePageList as a read-only SalePageItem row; the builder uses it for sold-out
 * pages. Price, quantity, picture, title and ids are read from the wrapped page on every call, so
 * they follow changes to that object. Gifts and promotions are always null, the row is never
 * checked, and quantity can't be changed through it.
 */
package com.torlanix.shoppingcart.v4.checksalepage;

import com.torlanix.data.model.shoppingcart.v4.SalePageGiftList;
import com.torlanix.data.model.shoppingcart.v4.SalePageList;
import com.torlanix.data.model.shoppingcart.v4.SalePagePromotionList;

import java.util.List;

public class SalePageItem2 implements SalePageItem {
    private SalePageList salePage;
    private int viewType;
    /**
     * Exposed only through getSpanCount.
     */
    private int topMargin;

    public SalePageItem2(SalePageList salePage, int topMargin) {
        this.salePage = salePage;
        // A fixed view type, the same for every instance.
        this.viewType = 10004;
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

    /**
     * Always null, so callers must handle a missing gift list.
     */
    @Override
    public List<SalePageGiftList> getGiftList() {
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

    /**
     * Returns the top margin passed to the constructor.
     */
    @Override
    public int getSpanCount() {
        return topMargin;
    }

    @Override
    public int getDisplayCode() {
        // The same constant that UnMappingSalePageItem returns.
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

    @Override
    public boolean isChecked() {
        return false;
    }

    @Override
    public boolean isExcludeECouponDiscount() {
        return salePage.getIsExcludeECouponDiscount();
    }
}
