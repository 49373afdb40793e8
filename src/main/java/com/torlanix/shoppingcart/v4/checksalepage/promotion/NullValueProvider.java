/*
 * A second stateless raw ValueProvider whose getValue always yields null.
 */
package com.torlanix.shoppingcart.v4.checksalepage.promotion;

public class NullValueProvider implements ValueProvider {
  @Override
  public Object getValue() {
    return null;
  }
}
