/*
 * Binding happens as part of setItem, so no separate bind call is needed when a row is handed a
 * new item.
 */
package com.torlanix.promote.discount;

import android.view.View;

import com.torlanix.promote.discount.model.PromotionDiscountItem;

/**
 * Row holder of the promotion discount list: the adapter hands it an item through setItem, which
 * keeps the item and shows it with bind. Subclasses that show content override bind.
 */
public class PromotionDiscountBaseViewHolder<T extends PromotionDiscountItem> extends PromotionItemViewHolder<T> {

    public PromotionDiscountBaseViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setItem(T item) {
        super.setItem(item);
        // bind runs after super.setItem, so an overriding bind sees the item already kept by the
        // parent holder.
        bind(item);
    }

    /**
     * The plain row shows nothing of the item.
     */
    public void bind(T item) {
    }
}
