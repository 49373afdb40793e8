/*
 * Shared base for both category row holders, letting an adapter bind either level through one bind
 * call that carries the promotion-mode flag.
 */
package com.torlanix.category.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torlanix.category.model.CategoryItem;

public abstract class CategoryViewHolder extends RecyclerView.ViewHolder {

    public CategoryViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(CategoryItem item, boolean isPromotionHomeMode);

}
