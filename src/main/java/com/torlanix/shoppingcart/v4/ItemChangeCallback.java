/*
 * Callback handed a string result when items are added or removed.
 */
package com.torlanix.shoppingcart.v4;

public interface ItemChangeCallback {
    void onItemAdded(String ret);

    void onItemRemoved(String ret);
}
