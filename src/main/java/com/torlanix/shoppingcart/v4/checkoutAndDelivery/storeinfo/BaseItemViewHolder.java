/*
 * Abstract RecyclerView holder; each subclass fills its views from one item of type T in bind.
 */
package com.torlanix.shoppingcart.v4.checkoutAndDelivery.storeinfo;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseItemViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseItemViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(T item) ;
}
