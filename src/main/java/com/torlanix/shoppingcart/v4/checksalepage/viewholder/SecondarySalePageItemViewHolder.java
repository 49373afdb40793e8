/*
 * Binds a sale page row for an UnMappingSalePageItem by delegating to SalePageItemView with the
 * list listener and a fixed value of 10007.
 */
package com.torlanix.shoppingcart.v4.checksalepage.viewholder;

import android.view.View;

import com.torlanix.AppResources;
import com.torlanix.shoppingcart.v4.SalePageItemView;
import com.torlanix.shoppingcart.v4.checksalepage.CheckSalePageListAdapter;
import com.torlanix.shoppingcart.v4.checksalepage.SalePageAdapter;
import com.torlanix.shoppingcart.v4.checksalepage.UnMappingSalePageItem;

public class SecondarySalePageItemViewHolder extends SalePageAdapter.SalePageItemHolder<UnMappingSalePageItem> {

    private SalePageItemView salePageItemView;
    private CheckSalePageListAdapter.CheckSalePageListener listener;

    public SecondarySalePageItemViewHolder(View itemView, CheckSalePageListAdapter.CheckSalePageListener listener) {
        super(itemView);

        this.listener = listener;
        // itemView here is the field set by the super constructor, the same view as the parameter.
        initViews(this.itemView);
    }

    private void initViews(View itemView) {
        salePageItemView = (SalePageItemView) itemView.findViewById(AppResources.IdRes2.shoppingcart_salepage_item_view);
    }

    @Override
    public void bind(final UnMappingSalePageItem item) {
        super.bind(item);
        // Passes 10007 where SalePageItemViewHolder2 passes 10004 to the same bindItem.
        salePageItemView.bindItem(item, listener, 10007);
    }
}
