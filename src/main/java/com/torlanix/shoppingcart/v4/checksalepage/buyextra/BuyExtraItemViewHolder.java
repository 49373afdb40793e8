/*
 * Holds one buy-extra row and keeps it typed as BuyExtraSalePageView for binding.
 */
package com.torlanix.shoppingcart.v4.checksalepage.buyextra;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class BuyExtraItemViewHolder extends RecyclerView.ViewHolder {

    public BuyExtraSalePageView salePageView;

    public BuyExtraItemViewHolder(View itemView) {
        super(itemView);
        // The cast requires the row view to be a BuyExtraSalePageView, which buildViewHolder
        // always creates.
        salePageView = (BuyExtraSalePageView) itemView;
    }

}
