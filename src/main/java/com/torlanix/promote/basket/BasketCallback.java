/*
 * Single-method callback that receives the Basket returned by a basket load.
 */
package com.torlanix.promote.basket;

import com.torlanix.data.model.promotion.basket.Basket;

public interface BasketCallback {
    void onBasketLoaded(Basket basket);
}
