/*
 * Adapts one SalePageList to the SalePageItem row contract. Most getters read the wrapped model
 * live, so changes to it show up at the next call. The view type is fixed at 10003, which the
 * adapter builds as a sale page item holder. The checked flag is set once, at construction.
 */
package com.torlanix.shoppingcart.v4.checksalepage;

import com.torlanix.data.model.shoppingcart.v4.SalePageGiftList;
import com.torlanix.data.model.shoppingcart.v4.SalePageList;
import com.torlanix.data.model.shoppingcart.v4.SalePagePromotionList;

import java.util.List;

public class SalePageListItem implements SalePageItem {
    private SalePageList salePage;
    private int viewType;
    /**
     * Kept here rather than in the model, and there is no setter, so it stays as it was passed to
     * the constructor.
     */
    private boolean checked;

    public SalePageListItem(SalePageList salePage, boolean checked) {
        this.salePage = salePage;
        this.viewType = 10003;
        this.checked = checked;
    }

    @Override
    public String getPicUrl() {
        return salePage.getPicUrl();
    }

    @Override
    public String getSkuPropertyDisplay() {
        return salePage.getSKUPropertyDisplay();
    }

    @Override
    public String getTitle() {
        return salePage.getTitle();
    }

    @Override
    public int getQty() {
        return salePage.getQty();
    }

    @Override
    public void setQty(int qty) {
        // Writes through to the wrapped SalePageList, so anything else holding that model sees the
        // new quantity.
        salePage.setQty(qty);
    }

    @Override
    public double getTotalPayment() {
        return salePage.getTotalPayment();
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

    @Override
    public int getDisplayCode() {
        // A fixed value, the same for every item, and independent of the wrapped sale page.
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
    public boolean isExcludeECouponDiscount() {
        return salePage.getIsExcludeECouponDiscount();
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public List<SalePageGiftList> getGiftList() {
        return salePage.getSalePageGiftList();
    }

    @Override
    public List<SalePagePromotionList> getPromotionList() {
        return salePage.getPromotionList();
    }

    @Override
    public int getViewType() {
        return viewType;
    }

    @Override
    public int getSpanCount() {
        return 0;
    }

    /**
     * Not part of SalePageItem, so a caller needs this concrete type to read it.
     */
    public String getSaleProductShippingTypeDef() {
        return salePage.getSaleProductShippingTypeDef();
    }

}
