/*
 * Row holder for the expand and collapse control. It shows the more-history or less-history label
 * with a matching arrow, based on the bound MoreItem's expanded flag, and on a tap it reports the
 * item and flips that flag.
 */
package com.torlanix.searchview.viewholder;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.torlanix.R;
import com.torlanix.searchview.SearchAdapter.SearchAdapterListener;
import com.torlanix.searchview.item.MoreItem;
import com.torlanix.theme.ViewTintUtils;
import com.torlanix.module.base.views.adapter.BaseItemViewHolder;

public class MoreViewHolder extends BaseItemViewHolder<MoreItem>
    implements View.OnClickListener {
    SearchAdapterListener listener;

    TextView titleView;
    MoreItem item;
    int position;


    public MoreViewHolder(View itemView, SearchAdapterListener listener) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.search_more_title);
        this.listener = listener;
        itemView.setOnClickListener(this);
    }

    @Override
    public void bind(MoreItem item, int position) {
        this.item = item;
        this.position = position;
        updateArrow();
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // The listener sees the item before its flag flips, so it receives the old state; with
            // no listener set, a tap neither flips the flag nor redraws.
            listener.onItemAction(item, position);
            // The state lives in the MoreItem and not in the holder, so a later bind of the same
            // item shows the flipped arrow.
            item.setExpanded(!item.isExpanded());
            updateArrow();
        }
    }

    private void updateArrow() {
        if (item.isExpanded()) {
            Drawable arrowUp = ViewTintUtils.tintDrawableResource(R.drawable.icon_navi_arrowup,
                Color.BLACK, Color.BLACK);
            titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowUp, null);
            titleView.setText(R.string.search_less_history);
        } else {
            Drawable arrowDown = ViewTintUtils.tintDrawableResource(R.drawable.icon_navi_arrowdown,
                Color.BLACK, Color.BLACK);
            titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDown, null);
            titleView.setText(R.string.search_more_history);
        }
    }
}
