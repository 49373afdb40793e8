/*
 * Shows a TextHolder's text in a row with card elevation, set once when the holder is made.
 */
package com.torlanix.product.viewholder;

import android.view.View;
import android.widget.TextView;

import com.torlanix.module.base.ui.ViewElevation;
import com.torlanix.module.base.views.adapter.BaseItemViewHolder;
import com.torlanix.product.item.TextHolder;

public class SimpleTextViewHolder extends BaseItemViewHolder<TextHolder> {

    private TextView simpleText;

    public SimpleTextViewHolder(View itemView) {
        super(itemView);
        // The item's root view is used as the TextView, so the layout root must be one.
        simpleText = (TextView) itemView;
        ViewElevation.applyCardElevation(itemView);
    }

    @Override
    public void bind(TextHolder data, int position) {
        simpleText.setText(data.getText());
    }
}
