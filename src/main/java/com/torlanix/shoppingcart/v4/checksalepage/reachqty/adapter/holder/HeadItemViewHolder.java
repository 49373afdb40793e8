/*
 * Holds the picture and quantity views of one head item and fills them from a SalePageList on
 * bind.
 */
package com.torlanix.shoppingcart.v4.checksalepage.reachqty.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.data.model.shoppingcart.v4.SalePageList;
import com.torlanix.module.base.ImageLoader;

public class HeadItemViewHolder extends RecyclerView.ViewHolder {

    private final ImageView picView;
    private final TextView qtyView;

    public HeadItemViewHolder(View itemView) {
        super(itemView);

        picView = (ImageView) itemView.findViewById(AppResources.IdRes2.shoppingcart_head_item_img);
        qtyView = (TextView) itemView.findViewById(AppResources.IdRes2.shoppingcart_head_item_qty);
    }

    public void bind(SalePageList salePageList) {
        ImageLoader.getInstance(itemView.getContext())
                .load("https:" + salePageList.getPicUrl(), picView);
        // The quantity is appended right after the label string, so any spacing must come from the
        // label; getQty must not return null.
        qtyView.setText(itemView.getContext().getString(AppResources.StringRes2.shoppingcart_salepage_qty) + salePageList.getQty().toString());
    }
}
