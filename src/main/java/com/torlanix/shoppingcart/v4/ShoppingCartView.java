package com.torlanix.shoppingcart.v4;

import com.torlanix.shoppingcart.v4.checksalepage.buyextra.BuyExtraManager;

/**
 *
 * 這個 Interface 是用來處理購物車發生改變以及相關事件的 callback 使用
 *
 * 1. onDataChanged : 當購物車資料發生變化時所呼叫
 * 2. addCartListener : 增加購物車被 Load 成功後的之後的 Callback
 * 3. removeCartListener : 移除購物車被 Load 成功後的之後的 Callback
 * 4. getBuyExtraView : 取得滿額贈的管理物件
 */
public interface ShoppingCartView {

    /**
     * Called whenever cart data changes.
     */
    void onDataChanged();

    /**
     * 當購物車被 load 完成, 或是資料發生變化時執行
     */
    void addCartListener(CartLoadCallback listener);

    /**
     * 取消購物車被 load 完成, 或是資料發生變化時執行
     */
    void removeCartListener(CartLoadCallback listener);

    /**
     * Returns the manager for the spend-threshold gift feature.
     */
    BuyExtraManager getBuyExtraView();

}
