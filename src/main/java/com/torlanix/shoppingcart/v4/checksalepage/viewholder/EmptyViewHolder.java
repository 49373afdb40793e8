/*
 * Holder for rows with nothing to show; bind ignores the item and does not even call the base
 * bind.
 */
package com.torlanix.shoppingcart.v4.checksalepage.viewholder;

import android.view.View;

import com.torlanix.shoppingcart.v4.checksalepage.ViewTypedItem;
import com.torlanix.shoppingcart.v4.checksalepage.SalePageAdapter.SalePageItemHolder;

public class EmptyViewHolder extends SalePageItemHolder<ViewTypedItem> {


  public EmptyViewHolder(View itemView) {
    super(itemView);
  }

  @Override
  public void bind(ViewTypedItem item) {
  }

}
