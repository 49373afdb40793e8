/*
 * Shows a section title and picks its background by comparing the text with two string resources:
 * white for the search history header and a light grey for the hot suggestion header.
 */
package com.torlanix.searchview.viewholder;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.torlanix.TorlaNixApp;
import com.torlanix.R;
import com.torlanix.searchview.item.HeaderItem;
import com.torlanix.module.base.views.adapter.BaseItemViewHolder;

public class HeaderViewHolder extends BaseItemViewHolder<HeaderItem> {

    TextView titleView;
    public HeaderViewHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.search_header_title);
    }

    @Override
    public void bind(HeaderItem item, int position) {
        titleView.setText(item.getText());
        // Any other title leaves the background as an earlier bind or the layout set it.
        if (TorlaNixApp.getAppResources().getString(R.string.search_history).equals(item.getText())) {
            titleView.setBackgroundResource(R.color.white);
        } else if (TorlaNixApp.getAppResources().getString(R.string.search_hot_suggest).equals(item.getText())) {
            titleView.setBackgroundColor(Color.parseColor("#f9f9f9"));
        }
    }
}
