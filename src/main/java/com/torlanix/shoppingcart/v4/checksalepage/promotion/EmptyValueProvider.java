/*
 * Supplies a raw ValueProvider whose getValue always returns null.
 */
package com.torlanix.shoppingcart.v4.checksalepage.promotion;

public class EmptyValueProvider implements ValueProvider {

  @Override
  public Object getValue() {
    return null;
  }
}
