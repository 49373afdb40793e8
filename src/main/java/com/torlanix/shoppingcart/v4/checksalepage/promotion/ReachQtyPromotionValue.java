/*
 * Ties a promotion id to a shopping cart and looks up that id's ReachQtyPromotionList in the cart
 * data, both when built and when the cart is replaced. getValue returns the object itself, so
 * callers read the cart and the matched list through its getters.
 */
package com.torlanix.shoppingcart.v4.checksalepage.promotion;

import com.torlanix.data.model.shoppingcart.v4.ReachQtyPromotionList;
import com.torlanix.data.model.shoppingcart.v4.ShoppingCartV4;

public class ReachQtyPromotionValue implements ValueProvider {

  private ShoppingCartV4 shoppingCart;
  private ReachQtyPromotionList reachQtyPromotion;
  private int promotionId;

  @Override
  public Object getValue() {
    return getSelf();
  }

  /**
   * Scans the cart's reach-quantity lists in order and keeps the first whose promotion id equals
   * promotionId; with no match the field stays null.
   */
  public ReachQtyPromotionValue(int promotionId, ShoppingCartV4 shoppingCart) {
    this.promotionId = promotionId;
    this.shoppingCart = shoppingCart;

    for (ReachQtyPromotionList list : this.shoppingCart.getShoppingCartData().getReachQtyPromotionList()) {
      if (list.getPromotionId() == this.promotionId) {
        this.reachQtyPromotion = list;
        break;
      }
    }
  }

  public ShoppingCartV4 getShoppingCart() {
    return shoppingCart;
  }

  public ReachQtyPromotionList getReachQtyPromotion() {
    return reachQtyPromotion;
  }

  /**
   * Repeats the constructor's lookup for the new cart; if nothing matches, the list found for the
   * earlier cart is kept, since the field is not cleared first.
   */
  public void setShoppingCart(ShoppingCartV4 shoppingCart) {
    this.shoppingCart = shoppingCart;
    for (ReachQtyPromotionList list : this.shoppingCart.getShoppingCartData().getReachQtyPromotionList()) {
      if (list.getPromotionId() == this.promotionId) {
        this.reachQtyPromotion = list;
        break;
      }
    }
  }

  public ReachQtyPromotionValue getSelf() {
    return this;
  }
}
