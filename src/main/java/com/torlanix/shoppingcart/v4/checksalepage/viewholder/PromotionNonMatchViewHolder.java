/*
 * Binds the promotion-non-match title row: each bind puts the shoppingcart_promotion_non_match
 * string into the promotion_type_title view, and the item itself is used only by the base bind.
 */
package com.torlanix.shoppingcart.v4.checksalepage.viewholder;

import android.view.View;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.shoppingcart.v4.checksalepage.SalePageAdapter.SalePageItemHolder;

public class PromotionNonMatchViewHolder extends SalePageItemHolder<PromotionNonMatchItem> {

  private TextView nonMatchTitleText;

  public PromotionNonMatchViewHolder(View itemView) {
    super(itemView);
    this.nonMatchTitleText = (TextView) itemView.findViewById(AppResources.IdRes2.promotion_type_title);
  }

  @Override
  public void bind(PromotionNonMatchItem item) {
    super.bind(item);
    this.nonMatchTitleText.setText(itemView.getContext().getString(AppResources.StringRes2.shoppingcart_promotion_non_match));
  }

}
