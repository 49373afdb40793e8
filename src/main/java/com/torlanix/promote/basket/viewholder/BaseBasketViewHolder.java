/*
 * Abstract RecyclerView holder that adds a typed bind method for filling its views from one item.
 */
package com.torlanix.promote.basket.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseBasketViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseBasketViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(final T item);
}
