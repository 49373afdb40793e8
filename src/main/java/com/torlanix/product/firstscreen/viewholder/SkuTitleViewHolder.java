/*
 * Binds the specification-choice row from a ProductToggle: the constructor lifts the card and
 * finds the title view, and each bind sets that view's enabled state from the toggle.
 */
package com.torlanix.product.firstscreen.viewholder;

import android.view.View;
import android.widget.TextView;

import com.torlanix.R;
import com.torlanix.module.base.ui.ViewElevation;
import com.torlanix.module.base.views.adapter.BaseItemViewHolder;
import com.torlanix.product.firstscreen.model.ProductToggle;

/**
 * The "choose a specification" row; it shows as disabled while the toggle is off.
 */
public class SkuTitleViewHolder extends BaseItemViewHolder<ProductToggle> {

    private TextView titleView;

    public SkuTitleViewHolder(View itemView) {
        super(itemView);
        ViewElevation.applyCardElevation(itemView);
        titleView = (TextView) itemView.findViewById(R.id.viewholder_product_sku_title_textview);
    }

    @Override
    public void bind(ProductToggle data, int position) {
        // Set on every bind, so a recycled holder follows the current toggle in both directions.
        titleView.setEnabled(data.isEnabled());
    }
}
