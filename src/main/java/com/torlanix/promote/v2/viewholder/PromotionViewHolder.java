package com.torlanix.promote.v2.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Base holder for the promotion list; each subclass fills its views from one typed item in bind.
 */
public abstract class PromotionViewHolder<T> extends RecyclerView.ViewHolder {

    public PromotionViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(T data, int position);

}
