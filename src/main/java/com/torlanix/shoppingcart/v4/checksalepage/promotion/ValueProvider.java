/*
 * Generic source of one value; the implementations shown return null, a stored PromotionDetail or
 * themselves.
 */
package com.torlanix.shoppingcart.v4.checksalepage.promotion;

public interface ValueProvider<T> {
  T getValue();
}
