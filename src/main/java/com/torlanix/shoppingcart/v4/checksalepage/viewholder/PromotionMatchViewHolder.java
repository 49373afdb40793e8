/*
 * Binds the promotion-match title row by putting the shoppingcart_promotion_match string into the
 * promotion_type_title view on each bind; the item only goes to the base bind.
 * PromotionNonMatchViewHolder reads the same view id but sets a different string.
 */
package com.torlanix.shoppingcart.v4.checksalepage.viewholder;

import android.view.View;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.shoppingcart.v4.checksalepage.SalePageAdapter.SalePageItemHolder;

public class PromotionMatchViewHolder extends SalePageItemHolder<PromotionMatchItem> {

  private TextView matchTitleText;

  public PromotionMatchViewHolder(View itemView) {
    super(itemView);
    this.matchTitleText = (TextView) itemView.findViewById(AppResources.IdRes2.promotion_type_title);
  }

  @Override
  public void bind(PromotionMatchItem item) {
    super.bind(item);
    this.matchTitleText.setText(itemView.getContext().getString(AppResources.StringRes2.shoppingcart_promotion_match));
  }
}
