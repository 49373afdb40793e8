/*
 * Sizes an otherwise empty row: each bind writes the item's height into the row view's own layout
 * params and applies them again.
 */
package com.torlanix.product.firstscreen.viewholder;

import android.view.View;
import android.view.ViewGroup;

import com.torlanix.module.base.views.adapter.BaseItemViewHolder;
import com.torlanix.product.firstscreen.model.ProductSoldQty;

/**
 * An empty row as tall as the item says.
 */
public class SpacerViewHolder extends BaseItemViewHolder<ProductSoldQty> {

    public SpacerViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(ProductSoldQty data, int position) {
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        // LayoutParams heights are in pixels, so getHeight must already return pixels. Setting it
        // on each bind lets a recycled spacer take any height. The params are read from itemView,
        // so the view must already have them.
        params.height = data.getHeight();
        itemView.setLayoutParams(params);
    }
}
