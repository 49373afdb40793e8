/*
 * Base row holder for the discount list: the adapter binds a row by passing its item to setItem,
 * and subclasses read it from the protected item field.
 */
package com.torlanix.promote.discount;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torlanix.promote.discount.model.PromotionDiscountItem;

public abstract class PromotionItemViewHolder<T extends PromotionDiscountItem> extends RecyclerView.ViewHolder {

    protected PromotionDiscountItem item;

    public PromotionItemViewHolder(View itemView) {
        super(itemView);
    }

    public void setItem(T item) {
        this.item = item;
    }
}
