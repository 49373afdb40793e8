/*
 * Holder for tab items that only supplies its view; binding leaves the view unchanged whatever the
 * item holds.
 */
package com.torlanix.product.secondscreen.viewholder;

import android.view.View;

import com.torlanix.module.base.views.adapter.BaseItemViewHolder;
import com.torlanix.product.secondscreen.model.TabItem;

public class EmptyViewHolder extends BaseItemViewHolder<TabItem> {

    public EmptyViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(TabItem item, int position) {

    }
}
