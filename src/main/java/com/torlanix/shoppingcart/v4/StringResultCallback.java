/*
 * Callback handed a raw string response, such as an item-removal result.
 */
package com.torlanix.shoppingcart.v4;

/**
 * String Callback
 */
public interface StringResultCallback {
    void onResult(String result);
}
