/*
 * Single-method callback that receives an integer count when a batch finishes.
 */
package com.torlanix.promote.basket;

public interface BasketCountCallback {
    void onResult(int count);
}
