/*
 * Shows payment and delivery options for a sale page once the view is attached to a window.
 * Attaching starts a shop-shipping request whose subscription is held in requestHandler and
 * cleared on detach. When the response arrives, showShipping fills paymentLayout from the stored
 * sale page and hides the progress bar. setSalePage must therefore be called before the view is
 * attached.
 */
package com.torlanix.product.delivery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.torlanix.R;
import com.torlanix.data.ApiCode;
import com.torlanix.data.model.salepagev2info.SalePageWrapper;
import com.torlanix.data.model.shoppingcart.v4.ShopShipping;
import com.torlanix.installment.InstallmentOptionsView;
import com.torlanix.installment.salepage.SalePageInfo;
import com.torlanix.module.base.retrofit.DisposableContainer;
import com.torlanix.module.base.retrofit.SafeSubscriber;
import com.torlanix.retrofit.TorlaNixApiClient;

public class DeliveryView extends LinearLayout {

    private LinearLayout paymentLayout;
    private ProgressBar progressBar;
    private SalePageWrapper salePage;
    /**
     * Holds the shipping request subscription so that onDetachedFromWindow can clear it.
     */
    private DisposableContainer requestHandler = new DisposableContainer();

    public DeliveryView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_product_delivery, this, true);
        paymentLayout = (LinearLayout) findViewById(R.id.layout_product_delivery_payment_delivery_linearlayout);
        progressBar = (ProgressBar) findViewById(R.id.layout_product_delivery_progressbar);
    }

    public void setSalePage(SalePageWrapper salePage) {
        this.salePage = salePage;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // A new request starts on every attach, and the response is handled in the subscriber
        // below.
        requestHandler.add(TorlaNixApiClient.fetchShopShipping(24096, "2.25.0").subscribeWith(new SafeSubscriber<ShopShipping>() {
            @Override
            public void onNext(ShopShipping aVoid) {
                handleShipping(aVoid);
            }

            public void handleShipping(ShopShipping shipping) {
                // Only return code API0001 counts as success. Any other code still shows the
                // payment options, with null passed as the shipping.
                if (ApiCode.API0001.toString().equals(shipping.ReturnCode)) {
                    showShipping(salePage, shipping);
                } else {
                    showShipping(salePage, null);
                }
            }
        }));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears the subscription added on attach, so a late response is not handled after the
        // view leaves the window.
        requestHandler.clear();
    }

    /**
     * Payment options are added before delivery options, and the progress bar is hidden only after
     * both are in place.
     */
    private void showShipping(SalePageWrapper salePage, ShopShipping shipping) {
        InstallmentOptionsView installmentOptionsView = new InstallmentOptionsView(paymentLayout, getContext(), new SalePageInfo(salePage));
        installmentOptionsView.addPaymentOptions();
        installmentOptionsView.addDeliveryOptions(shipping);
        progressBar.setVisibility(View.GONE);
    }
}
