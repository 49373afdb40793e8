/*
 * Callback handed the shopping cart model once it has loaded.
 */
package com.torlanix.shoppingcart.v4;

import com.torlanix.data.model.shoppingcart.v4.ShoppingCartV4;

public interface CartLoadCallback {
    
    /**
     * 當購物車資料被 Load 出來之時, 會執行此動作
     */
    void onCartLoaded(ShoppingCartV4 cartV4);
}
