/*
 * Holder for the top-margin row; bind only passes the item to the base SalePageItemHolder bind and
 * sets nothing of its own.
 */
package com.torlanix.shoppingcart.v4.checksalepage.viewholder;

import android.view.View;

import com.torlanix.shoppingcart.v4.checksalepage.TopMarginItem;
import com.torlanix.shoppingcart.v4.checksalepage.SalePageAdapter.SalePageItemHolder;

public class CheckSalePageHolder extends SalePageItemHolder<TopMarginItem> {

  public CheckSalePageHolder(View itemView) {
    super(itemView);
  }

  @Override
  public void bind(TopMarginItem item) {
    super.bind(item);
  }

}
