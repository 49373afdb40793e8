/*
 * Base holder for delivery list rows; the adapter calls bind with each row's position and
 * DeliveryItem.
 */
package com.torlanix.shoppingcart.v4.checkoutAndDelivery.otheroption;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class DeliveryViewHolder extends RecyclerView.ViewHolder {
    public DeliveryViewHolder(View itemView) {
        super(itemView);
    }

    abstract public void bind(int index, DeliveryItem item);
}
