/*
 * Shows a TextItem's text as a header row, with card elevation applied once when the holder is
 * made.
 */
package com.torlanix.product.viewholder;

import android.view.View;
import android.widget.TextView;

import com.torlanix.module.base.ui.ViewElevation;
import com.torlanix.module.base.views.adapter.BaseItemViewHolder;
import com.torlanix.product.item.TextItem;

public class SimpleHeaderViewHolder extends BaseItemViewHolder<TextItem> {

    private TextView headerText;

    public SimpleHeaderViewHolder(View itemView) {
        super(itemView);
        ViewElevation.applyCardElevation(itemView);
        // The layout's root view must itself be a TextView, or this cast fails when the holder is
        // created.
        headerText = (TextView) itemView;
    }

    @Override
    public void bind(TextItem data, int position) {
        headerText.setText(data.getText());
    }
}
