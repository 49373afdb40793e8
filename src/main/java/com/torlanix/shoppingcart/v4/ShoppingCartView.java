package com.torlanix.shoppingcart.v4;

import com.torlanix.shoppingcart.v4.checksalepage.buyextra.BuyExtraManager;

/**
 *
 * 這個 Interface 是用來處理購物車發生改變以及相關事件的 callback 使用
 *
 * 1. onDataChanged : 當購物車資料發生變化時所呼叫
 * 2. loadCart : loads the cart and hands it to the callback
 * 3. calculateCart : posts the stored checkout JSON for recalculation, then hands the cart back
 * 4. getBuyExtraView : 取得滿額贈的管理物件
 */
public interface ShoppingCartView {

    /**
     * Called whenever cart data changes.
     */
    void onDataChanged();

    /**
     * Loads the cart and passes it to the callback once loaded.
     */
    void loadCart(CartLoadCallback listener);

    /**
     * Posts the stored checkout JSON for recalculation and passes the returned cart to the
     * callback.
     */
    void calculateCart(CartLoadCallback listener);

    /**
     * Returns the manager for the spend-threshold gift feature.
     */
    BuyExtraManager getBuyExtraView();

}
