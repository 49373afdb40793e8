/*
 * Item for the promotion-match title row; it carries no data and only reports view type 10012 and
 * 14 dp converted to pixels as its span count.
 */
package com.torlanix.shoppingcart.v4.checksalepage.viewholder;

import com.torlanix.TorlaNixApp;
import com.torlanix.module.base.ui.DimensionUtils;
import com.torlanix.shoppingcart.v4.checksalepage.ViewTypedItem;

public class PromotionMatchItem implements ViewTypedItem{

  private int promotionType = 10012;

  @Override
  public int getViewType() {
    return promotionType;
  }

  @Override
  public int getSpanCount() {
    return DimensionUtils.dpToPx(14.0f, TorlaNixApp.getAppResources().getDisplayMetrics());
  }

}
