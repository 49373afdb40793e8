/*
 * Binds the payment and delivery row from a ProductNoticeInfo. The pay types go to the
 * ProductDeliveryLayout, which draws their icons, and the free-shipping tag text, if there is one,
 * fills a text view. The constructor looks both views up once and lifts the card, and bind does
 * all the per-row work.
 */
package com.torlanix.product.firstscreen.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.torlanix.R;
import com.torlanix.module.base.ui.ViewElevation;
import com.torlanix.module.base.views.adapter.BaseItemViewHolder;
import com.torlanix.product.ProductDeliveryLayout;
import com.torlanix.product.firstscreen.model.ProductNoticeInfo;

import java.util.ArrayList;

/**
 * Payment and delivery row: icons of the page's pay types and its free-shipping tag.
 */
public class DeliveryViewHolder extends BaseItemViewHolder<ProductNoticeInfo> {

    private ProductDeliveryLayout deliveryLayout;
    private TextView freeShippingView;

    public DeliveryViewHolder(View itemView) {
        super(itemView);
        ViewElevation.applyCardElevation(itemView);
        deliveryLayout = (ProductDeliveryLayout) itemView.findViewById(R.id.viewholder_product_delivery_layout);
        freeShippingView = (TextView) itemView.findViewById(R.id.viewholder_product_delivery_free_shipping_textview);
    }

    @Override
    public void bind(ProductNoticeInfo data, int position) {
        // The pay types are copied into a new ArrayList before they are handed over, so the layout
        // works on its own list rather than on the model's.
        deliveryLayout.showAvailableDelivery(new ArrayList<>(data.getPayTypes()));
        // Visibility is set in both branches because holders are recycled: a row without a tag
        // that follows a row with one must hide the view again. TextUtils.isEmpty treats null and
        // "" alike, so either one hides it.
        if (TextUtils.isEmpty(data.getFreeShippingTag())) {
            freeShippingView.setVisibility(View.GONE);
        } else {
            freeShippingView.setVisibility(View.VISIBLE);
            freeShippingView.setText(data.getFreeShippingTag());
        }
    }
}
