/*
 * Shows one suggestion string and reports a tap on the row, with the bound SuggestItem and its
 * position, to the adapter listener.
 */
package com.torlanix.searchview.viewholder;

import android.view.View;
import android.widget.TextView;

import com.torlanix.R;
import com.torlanix.searchview.SearchAdapter.SearchAdapterListener;
import com.torlanix.searchview.item.SuggestItem;
import com.torlanix.module.base.views.adapter.BaseItemViewHolder;

public class SuggestViewHolder extends BaseItemViewHolder<SuggestItem>
    implements View.OnClickListener{

    SearchAdapterListener listener;

    TextView titleView;
    SuggestItem item;
    int position;

    public SuggestViewHolder(View itemView, SearchAdapterListener listener) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.search_suggest_title);
        this.listener = listener;
        itemView.setOnClickListener(this);
    }

    @Override
    public void bind(SuggestItem item, int position) {
        // Kept for onClick; a tap before bind would pass a null item, and with no listener the tap
        // is ignored.
        this.item = item;
        this.position = position;
        titleView.setText(item.getText());
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onItemAction(item, position);
        }
    }
}
