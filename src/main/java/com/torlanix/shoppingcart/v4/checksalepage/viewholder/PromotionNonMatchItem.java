/*
 * Item for the promotion-non-match title row; it holds no data and reports view type 10013 and 14
 * dp in pixels as its span count.
 */
package com.torlanix.shoppingcart.v4.checksalepage.viewholder;

import com.torlanix.TorlaNixApp;
import com.torlanix.module.base.ui.DimensionUtils;
import com.torlanix.shoppingcart.v4.checksalepage.ViewTypedItem;

public class PromotionNonMatchItem implements ViewTypedItem{

  private int promotionType = 10013;

  @Override
  public int getViewType() {
    return promotionType;
  }

  @Override
  public int getSpanCount() {
    return DimensionUtils.dpToPx(14.0f, TorlaNixApp.getAppResources().getDisplayMetrics());
  }

}
