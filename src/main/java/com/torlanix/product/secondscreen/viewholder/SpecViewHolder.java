/*
 * Renders a product specification table by inflating one title and content row per property into
 * the holder's vertical container on every bind.
 */
package com.torlanix.product.secondscreen.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.data.model.salepage.SalePageNotKeyProperty;
import com.torlanix.module.base.ui.ViewElevation;
import com.torlanix.module.base.views.adapter.BaseItemViewHolder;
import com.torlanix.product.secondscreen.model.SpecListItem;

import java.util.List;

public class SpecViewHolder extends BaseItemViewHolder<SpecListItem> {

    private LinearLayout container;

    public SpecViewHolder(View itemView) {
        super(itemView);
        ViewElevation.applyCardElevation(itemView);
        container = (LinearLayout) itemView;
    }

    @Override
    public void bind(SpecListItem item, int position) {

        // Rows are rebuilt on each bind; without this clear, a recycled holder would keep the
        // previous item's rows and append new ones below them.
        container.removeAllViews();

        List<SalePageNotKeyProperty> properties = item.getProperties();
        StringBuilder sb = new StringBuilder();
        for (SalePageNotKeyProperty property : properties) {
            // Inflated with attachToRoot false so the container's layout params apply, then added
            // explicitly at the end of the loop.
            View rowView = LayoutInflater.from(itemView.getContext())
                    .inflate(AppResources.LayoutRes.product_salepage_product_spec_tablerow, container, false);
            TextView tv = (TextView) rowView.findViewById(AppResources.IdRes2.product_salepage_product_spec_title);
            tv.setText(property.Title);
            // Values are joined with no separator, so "A" and "B" show as AB; the builder is
            // emptied after each row so values do not carry into the next.
            for (String content : property.ContentList) {
                sb.append(content);
            }
            tv = (TextView) rowView.findViewById(AppResources.IdRes2.product_salepage_product_spec_content);
            tv.setText(sb.toString());
            sb.delete(0, sb.length());
            container.addView(rowView);
        }
    }

}
