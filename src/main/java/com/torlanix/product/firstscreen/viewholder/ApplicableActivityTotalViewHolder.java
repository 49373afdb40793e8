/*
 * Binds an ActivityListLimit to the header row. The more text is shown, with the total formatted
 * into it, only when the total is above the limit, and is hidden otherwise.
 */
package com.torlanix.product.firstscreen.viewholder;

import android.view.View;
import android.widget.TextView;

import com.torlanix.R;
import com.torlanix.module.base.ui.ViewElevation;
import com.torlanix.module.base.views.adapter.BaseItemViewHolder;
import com.torlanix.product.firstscreen.model.ActivityListLimit;

/**
 * Title row of the applicable activities; when more activities exist than are listed, it offers
 * the full list with the total count.
 */
public class ApplicableActivityTotalViewHolder extends BaseItemViewHolder<ActivityListLimit> {

    private TextView moreView;

    public ApplicableActivityTotalViewHolder(View itemView) {
        super(itemView);
        // Card elevation is applied once, when the holder is created, not on each bind.
        ViewElevation.applyCardElevation(itemView);
        moreView = (TextView) itemView.findViewById(R.id.viewholder_product_applicable_activity_header_more_textview);
    }

    @Override
    public void bind(ActivityListLimit data, int position) {
        if (data.isOverLimit()) {
            moreView.setVisibility(View.VISIBLE);
            moreView.setText(itemView.getContext().getString(R.string.product_applicable_activity_more, data.getTotal()));
        } else {
            // GONE rather than INVISIBLE, so the hidden text takes no space; it also resets a
            // recycled holder that last showed the text.
            moreView.setVisibility(View.GONE);
        }
    }
}
