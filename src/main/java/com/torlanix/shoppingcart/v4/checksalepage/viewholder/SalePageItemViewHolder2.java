/*
 * Binds a sale page row by delegating to SalePageItemView, which receives the item, the list
 * listener and a fixed value of 10004.
 */
package com.torlanix.shoppingcart.v4.checksalepage.viewholder;

import android.view.View;

import com.torlanix.AppResources;
import com.torlanix.shoppingcart.v4.SalePageItemView;
import com.torlanix.shoppingcart.v4.checksalepage.CheckSalePageListAdapter;
import com.torlanix.shoppingcart.v4.checksalepage.SalePageAdapter;
import com.torlanix.shoppingcart.v4.checksalepage.SalePageItem2;

public class SalePageItemViewHolder2 extends SalePageAdapter.SalePageItemHolder<SalePageItem2> {

    private SalePageItemView salePageItemView;
    private CheckSalePageListAdapter.CheckSalePageListener listener;

    public SalePageItemViewHolder2(View itemView, CheckSalePageListAdapter.CheckSalePageListener listener) {
        super(itemView);
        this.listener = listener;

        initViews(itemView);
    }

    private void initViews(View itemView) {
        salePageItemView = (SalePageItemView) itemView.findViewById(AppResources.IdRes2.shoppingcart_salepage_item_view);
    }

    @Override
    public void bind(final SalePageItem2 item) {
        super.bind(item);
        // The value 10004 differs from the 10007 that SecondarySalePageItemViewHolder passes to
        // the same bindItem.
        salePageItemView.bindItem(item, listener, 10004);
    }
}
