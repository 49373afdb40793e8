/*
 * Binds a sale page list item into a PromoteSalePageView. It reports row taps and add-to-cart taps
 * to the listener, and skips both when the listener is null.
 */
package com.torlanix.promote.v2.viewholder;

import android.view.View;

import com.torlanix.data.model.promotion.v2.PromoteSalePageList;
import com.torlanix.promote.item.PromoteSalePageView;
import com.torlanix.promote.v2.PromoteAdapter;
import com.torlanix.promote.v2.item.SalePageListItem;

public class SalePageListViewHolder extends PromotionViewHolder<SalePageListItem> {

    private PromoteSalePageView salePageView;
    private PromoteAdapter.PromoteListener listener;
    private PromoteSalePageList salePageList;

    public SalePageListViewHolder(PromoteSalePageView itemView, PromoteAdapter.PromoteListener listener) {
        super(itemView);
        salePageView = itemView;
        this.listener = listener;
        // Set once, here in the constructor. It reads the salePageList field, so it reports
        // whichever list was bound last, and it passes null if tapped before any bind.
        salePageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SalePageListViewHolder.this.listener != null) {
                    SalePageListViewHolder.this.listener.onSalePageClick(salePageList);
                }
            }
        });
    }

    @Override
    public void bind(final SalePageListItem data, final int position) {
        salePageList = data.getSalePageList();
        salePageView.setData(data);
        // Recreated on each bind, capturing the item and the position passed to that bind call.
        salePageView.setOnAddClickListener(salePageList, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSalePageAddToCart(data, position);
                }
            }
        });
    }
}
