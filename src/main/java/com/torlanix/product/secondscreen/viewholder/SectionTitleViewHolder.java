/*
 * Shows a section heading by writing the item's text into a text view found once when the holder
 * is created.
 */
package com.torlanix.product.secondscreen.viewholder;

import android.view.View;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.module.base.views.adapter.BaseItemViewHolder;
import com.torlanix.product.secondscreen.model.SectionTitleItem;

public class SectionTitleViewHolder extends BaseItemViewHolder<SectionTitleItem> {

    private TextView titleView;

    public SectionTitleViewHolder(View itemView) {
        super(itemView);
        // Found once here so bind, which runs on every rebind, skips repeated view searches.
        titleView = (TextView) itemView.findViewById(AppResources.IdRes2.viewholder_product_hotsale_section_title_textview);
    }

    @Override
    public void bind(SectionTitleItem item, int position) {
        titleView.setText(item.getText());
    }
}
