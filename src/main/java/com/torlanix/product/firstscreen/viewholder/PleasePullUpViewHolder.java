/*
 * Shows or hides the pull-up hint from the bound ProductSelection's selected flag. The hint view
 * is looked up once in the constructor, and bind only flips its visibility.
 */
package com.torlanix.product.firstscreen.viewholder;

import android.view.View;

import com.torlanix.R;
import com.torlanix.module.base.views.adapter.BaseItemViewHolder;
import com.torlanix.product.firstscreen.model.ProductSelection;

/**
 * The "pull up for details" hint at the end of the first screen; hidden, but keeping its space,
 * while the row is not selected.
 */
public class PleasePullUpViewHolder extends BaseItemViewHolder<ProductSelection> {

    private View hintView;

    public PleasePullUpViewHolder(View itemView) {
        super(itemView);
        hintView = itemView.findViewById(R.id.viewholder_product_please_pull_up_textview);
    }

    @Override
    public void bind(ProductSelection data, int position) {
        // Visibility is set on every bind, so a recycled holder shows the hint only when its
        // current item is selected.
        hintView.setVisibility(data.isSelected() ? View.VISIBLE : View.INVISIBLE);
    }
}
