/*
 * Abstract row that the payment list creates for each pay type and fills through bind, using the
 * row's index and its selection.
 */
package com.torlanix.shoppingcart.v4.checkoutAndDelivery;

import android.content.Context;
import android.widget.RelativeLayout;

public abstract class CheckoutItemView extends RelativeLayout {
    public CheckoutItemView(Context context) {
        super(context);

    }

    public abstract void bind(int positon, PayTypeSelection checkoutTypeCheckedGroup);
}
