/*
 * Carries what the e-coupon row needs: the promotion status that picks the row's state, the coupon
 * itself, and the discount actually applied. ECouponViewHolder reads these getters when it binds
 * the row.
 */
package com.torlanix.shoppingcart.v4.checksalepage.viewholder;

import com.torlanix.TorlaNixApp;
import com.torlanix.data.model.ecoupon.ECouponCouponDetail;
import com.torlanix.module.base.ui.DimensionUtils;
import com.torlanix.shoppingcart.v4.checksalepage.SalePagePromotionStatus;
import com.torlanix.shoppingcart.v4.checksalepage.ViewTypedItem;

public class ECouponItem implements ViewTypedItem {

  private SalePagePromotionStatus listener;
  private ECouponCouponDetail coupon;
  private double discountPrice;

  private int viewType = 10011;

  public ECouponItem(SalePagePromotionStatus status, ECouponCouponDetail coupon, double discountPrice) {
    this.listener = status;
    this.coupon = coupon;
    this.discountPrice = discountPrice;
  }

  @Override
  public int getViewType() {
    return this.viewType;
  }

  /**
   * Returns 14 dp converted to pixels with the app's display metrics, for example 28 at a density
   * of 2.0.
   */
  @Override
  public int getSpanCount() {
    return DimensionUtils.dpToPx(14.0f, TorlaNixApp.getAppResources().getDisplayMetrics());
  }

  /**
   * Reads the coupon's own DiscountPrice, not the discountPrice passed to the constructor, which
   * getAppliedDiscount returns instead.
   */
  public double getDiscountPrice() {
    return coupon.DiscountPrice;
  }

  public SalePagePromotionStatus getListener() {
    return listener;
  }

  public double getAppliedDiscount() {
    return discountPrice;
  }

  public double getMaxDiscountLimit() {
    return coupon.ECouponMaxDiscountLimit;
  }

}
