/*
 * Shows one past search string and, on a tap anywhere in the row, hands the bound HistoryItem and
 * its position to the adapter listener.
 */
package com.torlanix.searchview.viewholder;

import android.view.View;
import android.widget.TextView;

import com.torlanix.R;
import com.torlanix.searchview.SearchAdapter.SearchAdapterListener;
import com.torlanix.searchview.item.HistoryItem;
import com.torlanix.module.base.views.adapter.BaseItemViewHolder;

public class HistoryViewHolder extends BaseItemViewHolder<HistoryItem>
    implements View.OnClickListener {

    SearchAdapterListener listener;

    TextView titleView;
    HistoryItem item;
    int position;

    public HistoryViewHolder(View itemView, SearchAdapterListener listener) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.search_history_title);
        this.listener = listener;
        itemView.setOnClickListener(this);
    }

    @Override
    public void bind(HistoryItem item, int position) {
        // The item and position are kept so that onClick reports whatever this row last showed;
        // with no listener the tap does nothing.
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
