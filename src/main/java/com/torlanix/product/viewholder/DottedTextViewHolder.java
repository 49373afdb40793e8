/*
 * Shows one NonNullTextItem's text in a ProductDottedTextView, with card elevation applied to the
 * row once, when the holder is created, and the text replaced on each bind.
 */
package com.torlanix.product.viewholder;

import android.view.View;

import com.torlanix.R;
import com.torlanix.module.base.ui.ViewElevation;
import com.torlanix.module.base.views.adapter.BaseItemViewHolder;
import com.torlanix.product.item.NonNullTextItem;
import com.torlanix.product.ui.ProductDottedTextView;

public class DottedTextViewHolder extends BaseItemViewHolder<NonNullTextItem> {

    private ProductDottedTextView dottedTextView;

    public DottedTextViewHolder(View itemView) {
        super(itemView);
        ViewElevation.applyCardElevation(itemView);
        dottedTextView = (ProductDottedTextView) itemView.findViewById(
                R.id.viewholder_product_dotted_textview);
    }

    @Override
    public void bind(NonNullTextItem data, int position) {
        dottedTextView.setText(data.getText());
    }
}
