/*
 * Binds one applicable-activity model to a list row: a label tag, a title, and an optional image
 * that gets a mask overlay when quantity is zero. The constructor looks up the three views once,
 * and bind fills them for each item.
 */
package com.torlanix.product.activity;

import android.view.View;
import android.widget.TextView;

import com.torlanix.R;
import com.torlanix.module.base.ImageLoader;
import com.torlanix.module.base.views.MaskImageView;
import com.torlanix.module.base.views.adapter.BaseItemViewHolder;
import com.torlanix.product.firstscreen.model.ProductApplicableActivityDetailModel;
import com.torlanix.product.ui.ProductSmallTagView;

public class ActivityViewHolder extends BaseItemViewHolder<ProductApplicableActivityDetailModel> {

    private ProductSmallTagView tagView;
    private TextView titleView;
    private MaskImageView imageView;

    public ActivityViewHolder(View itemView) {
        super(itemView);
        tagView = (ProductSmallTagView) itemView.findViewById(R.id.viewholder_product_activity_tag_textview);
        titleView = (TextView) itemView.findViewById(R.id.viewholder_product_activity_title_textview);
        imageView = (MaskImageView) itemView.findViewById(R.id.viewholder_product_activity_imageview);
    }

    @Override
    public void bind(ProductApplicableActivityDetailModel item, int position) {
        tagView.setText(item.getLabel());
        titleView.setText(item.getTitle());
        final boolean hasImage = item.hasImageUrl();
        final String url = item.getImageUrl();

        // Rows are reused, so both branches set visibility explicitly; otherwise a row without an
        // image could keep the image shown for an earlier item. GONE also collapses the image's
        // space in the row.
        if (!hasImage) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance(itemView.getContext())
                    .load(url, imageView.getImageView());
            // A quantity of exactly 0 shows the mask; any other quantity, negative included, hides
            // it.
            if (item.getQty() == 0) {
                imageView.setMaskVisibility(View.VISIBLE);
            } else {
                imageView.setMaskVisibility(View.GONE);
            }
        }
    }

}
