/*
 * Wraps the cart data behind the summary row and answers the summary view from it on each call, so
 * the values follow any later change to that ShoppingCartData object. getSpanCount returns the top
 * margin given to the constructor.
 */
package com.torlanix.shoppingcart.v4.checksalepage;

import com.torlanix.data.model.shoppingcart.v4.ShoppingCartData;

public class ShoppingCartSummaryItem implements ViewTypedItem {
    private ShoppingCartData shoppingCartData;
    private int viewType;
    private int topMargin;

    public ShoppingCartSummaryItem(ShoppingCartData shoppingCartData, int topMargin) {
        this.shoppingCartData = shoppingCartData;
        this.topMargin = topMargin;
        this.viewType = 10015;
    }

    public ShoppingCartData getShoppingCartData() {
        return shoppingCartData;
    }

    @Override
    public int getViewType() {
        return viewType;
    }

    @Override
    public int getSpanCount() {
        return topMargin;
    }

    public boolean hasActiveECouponCode() {
        return this.shoppingCartData.getHasActiveEcouponCode();
    }

    public boolean hasECouponDetails() {
        // False for an empty detail list.
        return this.shoppingCartData.getECouponCouponDetailList().size() > 0;
    }

    public double getTotalPrice() {
        return this.shoppingCartData.getTotalPrice();
    }

    public String getMemberTierName() {
        // Assumes the cart has a CRM member tier. If getCrmMemberTier returned null, this line
        // would throw.
        return this.shoppingCartData.getCrmMemberTier().getCrmShopMemberCardName();
    }
}
