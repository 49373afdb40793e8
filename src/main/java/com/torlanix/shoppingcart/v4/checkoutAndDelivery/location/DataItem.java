/*
 * Contract for a wrapper that hands back the single object it holds.
 */
package com.torlanix.shoppingcart.v4.checkoutAndDelivery.location;

public interface DataItem<T> {

    T getItem();

}
