/*
 * Row holder for divider entries. It stores the bound item and position and reports a tap on the
 * row to the adapter listener, if one was given.
 */
package com.torlanix.searchview.viewholder;

import android.view.View;

import com.torlanix.searchview.SearchAdapter.SearchAdapterListener;
import com.torlanix.searchview.item.DividerItem;
import com.torlanix.module.base.views.adapter.BaseItemViewHolder;

public class DividerViewHolder extends BaseItemViewHolder<DividerItem>
    implements View.OnClickListener {
    SearchAdapterListener listener;

    DividerItem item;
    int position;

    public DividerViewHolder(View itemView, SearchAdapterListener listener) {
        super(itemView);
        this.listener = listener;
        itemView.setOnClickListener(this);
    }

    @Override
    public void bind(DividerItem item, int position) {
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // A tap before any bind passes a null item and position 0.
        if (listener != null) {
            listener.onItemAction(item, position);
        }
    }
}
