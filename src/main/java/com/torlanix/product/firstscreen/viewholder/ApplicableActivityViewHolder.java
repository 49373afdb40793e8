/*
 * Binds one applicable-activity row of the first screen. The constructor lifts the card and finds
 * the tag and title views once, and each bind writes the model's label into the tag and its title
 * into the text view; the two view references are the only state kept between binds.
 */
package com.torlanix.product.firstscreen.viewholder;

import android.view.View;
import android.widget.TextView;

import com.torlanix.R;
import com.torlanix.module.base.ui.ViewElevation;
import com.torlanix.module.base.views.adapter.BaseItemViewHolder;
import com.torlanix.product.firstscreen.model.ProductApplicableActivityDetailModel;
import com.torlanix.product.ui.ProductSmallTagView;

/**
 * One applicable activity on the first screen: its tag and title.
 */
public class ApplicableActivityViewHolder extends BaseItemViewHolder<ProductApplicableActivityDetailModel> {

    private ProductSmallTagView tagView;
    private TextView titleView;

    public ApplicableActivityViewHolder(View itemView) {
        super(itemView);
        ViewElevation.applyCardElevation(itemView);
        tagView = (ProductSmallTagView) itemView.findViewById(R.id.viewholder_product_applicable_activity_detail_tag);
        titleView = (TextView) itemView.findViewById(R.id.viewholder_product_applicable_activity_detail_title_textview);
    }

    @Override
    public void bind(ProductApplicableActivityDetailModel data, int position) {
        // Both texts are written on every bind, so a recycled holder never keeps the previous
        // row's label or title.
        tagView.setText(data.getLabel());
        titleView.setText(data.getTitle());
    }
}
