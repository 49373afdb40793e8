/*
 * Binds the advertising text row from an ActivityLabel: the card is lifted and the text view found
 * once in the constructor, and each bind writes the label's text.
 */
package com.torlanix.product.firstscreen.viewholder;

import android.view.View;
import android.widget.TextView;

import com.torlanix.R;
import com.torlanix.module.base.ui.ViewElevation;
import com.torlanix.module.base.views.adapter.BaseItemViewHolder;
import com.torlanix.product.firstscreen.model.ActivityLabel;

/**
 * The page's advertising text.
 */
public class TextViewHolder extends BaseItemViewHolder<ActivityLabel> {

    private TextView textView;

    public TextViewHolder(View itemView) {
        super(itemView);
        ViewElevation.applyCardElevation(itemView);
        textView = (TextView) itemView.findViewById(R.id.viewholder_product_ad_textview);
    }

    @Override
    public void bind(ActivityLabel data, int position) {
        // Overwritten on each bind, so a recycled row never shows stale text.
        textView.setText(data.getText());
    }
}
