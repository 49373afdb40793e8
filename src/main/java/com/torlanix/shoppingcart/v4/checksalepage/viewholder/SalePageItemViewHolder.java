/*
 * Binds one product row by matching the item's shipping type string against
 * SaleProductShippingTypeDef and handing the item, the listener and a mode number to the embedded
 * SalePageItemView, which does the actual drawing.
 */
package com.torlanix.shoppingcart.v4.checksalepage.viewholder;

import android.view.View;

import com.torlanix.AppResources;
import com.torlanix.ad.ToStringMatcher;
import com.torlanix.data.model.shoppingcart.v4.SaleProductShippingTypeDef;
import com.torlanix.shoppingcart.v4.SalePageItemView;
import com.torlanix.shoppingcart.v4.checksalepage.SalePageListItem;
import com.torlanix.shoppingcart.v4.checksalepage.SalePageAdapter.SalePageItemHolder;
import com.torlanix.shoppingcart.v4.checksalepage.CheckSalePageListAdapter.CheckSalePageListener;

public class SalePageItemViewHolder extends SalePageItemHolder<SalePageListItem> {

  private CheckSalePageListener listener;
  public SalePageItemView salePageItemView;

  public SalePageItemViewHolder(View itemView, CheckSalePageListener listener) {
    super(itemView);
    this.listener = listener;
    bindViews(itemView);
  }

  private void bindViews(View itemView) {
    salePageItemView = (SalePageItemView) itemView.findViewById(AppResources.IdRes2.shoppingcart_salepage_item_view);
  }

  @Override
  public void bind(SalePageListItem item) {
    super.bind(item);
    // The match ignores case; Normal and CustomerAppointment share mode 10003, the two pre-order
    // types share 10005, and CustomMade uses 10006.
    switch (ToStringMatcher.findIgnoreCase(item.getSaleProductShippingTypeDef(),
                                           SaleProductShippingTypeDef.values())) {
      case Normal:
      case CustomerAppointment:
        salePageItemView.bindItem(item, listener, 10003);
        break;
      case PreOrderWithStartDate:
      case PreOrderWithStartDateAndEndDate:
        salePageItemView.bindItem(item, listener, 10005);
        break;
      case CustomMade:
        salePageItemView.bindItem(item, listener, 10006);
        break;
      // Any other shipping type skips bindItem, so a recycled row keeps what the previous bind
      // drew.
      default:
        break;
    }

  }

}
