/*
 * Contract for a product row in the sale-page list: display fields, quantity read and write,
 * totals, identifiers, checked state, and attached gifts and promotions.
 */
package com.torlanix.shoppingcart.v4.checksalepage;

import com.torlanix.data.model.shoppingcart.v4.SalePageGiftList;
import com.torlanix.data.model.shoppingcart.v4.SalePagePromotionList;

import java.util.List;

public interface SalePageItem extends ViewTypedItem {

    String getPicUrl();

    String getSkuPropertyDisplay();

    String getTitle();

    int getQty();

    /**
     * Writable so that a quantity change can be recorded on the row item.
     */
    void setQty(int qty);

    double getTotalPayment();

    double getTotalDiscount();

    int getQtyLimit();

    int getSalePageId();

    int getDisplayCode();

    int getSaleProductSkuId();

    int getSalePageGroupSeq();

    boolean isExcludeECouponDiscount();

    boolean isChecked();

    List<SalePageGiftList> getGiftList();

    List<SalePagePromotionList> getPromotionList();
}
