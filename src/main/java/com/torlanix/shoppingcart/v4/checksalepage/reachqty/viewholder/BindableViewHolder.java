/*
 * Base for the holders of the reach-quantity list: each subclass takes one item of its type T in
 * bind and fills its views from it.
 */
package com.torlanix.shoppingcart.v4.checksalepage.reachqty.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BindableViewHolder<T> extends RecyclerView.ViewHolder {

    public BindableViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(T item);
}
