/*
 * Wraps one PromotionDetail, stored at construction, and hands it back unchanged from getValue
 * through the ValueProvider interface.
 */
package com.torlanix.shoppingcart.v4.checksalepage.promotion;

import com.torlanix.data.model.promotion.PromotionDetail;

public class PromotionDetailValue implements ValueProvider {

  private PromotionDetail detail;

  public PromotionDetailValue(PromotionDetail detail) {
    this.detail = detail;
  }

  @Override
  public Object getValue() {
    return detail;
  }
}
