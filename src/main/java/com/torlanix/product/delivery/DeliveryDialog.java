/*
 * Dialog wrapping a DeliveryView for one sale page. It reports the delivery screen name to
 * analytics when it starts and calls trackAppStart when it stops. create builds the dialog and
 * returns it without displaying it.
 */
package com.torlanix.product.delivery;

import android.app.Dialog;
import android.content.Context;

import com.torlanix.R;
import com.torlanix.analytics.AnalyticsFacade;
import com.torlanix.data.model.salepagev2info.SalePageWrapper;
import com.torlanix.product.ProductBaseDialog;

public class DeliveryDialog extends ProductBaseDialog {

    public DeliveryDialog(Context context) {
        super(context);
    }

    public static Dialog create(Context context, SalePageWrapper salePage) {
        DeliveryDialog dialog = new DeliveryDialog(context);
        DeliveryView deliveryView = new DeliveryView(context);
        deliveryView.setSalePage(salePage);
        dialog.setContentView(deliveryView);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        AnalyticsFacade.trackScreenName(getContext().getString(R.string.product_plus_ga_screen_deliver));
    }

    /**
     * Analytics gets trackAppStart after the dialog stops, following the delivery screen event
     * sent in onStart.
     */
    @Override
    public void onStop() {
        super.onStop();
        AnalyticsFacade.trackAppStart();
    }
}
