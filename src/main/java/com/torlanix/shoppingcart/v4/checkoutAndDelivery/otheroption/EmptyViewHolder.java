/*
 * Holder for header and spacer rows; their layouts need no data, so bind does nothing.
 */
package com.torlanix.shoppingcart.v4.checkoutAndDelivery.otheroption;

import android.view.View;

public class EmptyViewHolder extends DeliveryViewHolder {
    public EmptyViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(int index, DeliveryItem item) {

    }
}
