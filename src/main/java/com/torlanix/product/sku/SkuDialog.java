/*
 * Hosts a SkuView in a dialog and acts as its callback: adding to cart just dismisses the dialog,
 * while buying now opens the cart or login screen first. Instances come only from the static
 * factories, which build the view, pass it the sale page and action, and install it as content.
 * Showing and hiding the dialog report screen analytics.
 */
package com.torlanix.product.sku;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.Nullable;

import com.torlanix.R;
import com.torlanix.analytics.AnalyticsFacade;
import com.torlanix.data.model.salepagev2info.SalePageWrapper;
import com.torlanix.module.base.navigation.SchemeNavigator;
import com.torlanix.product.ProductBaseDialog;
import com.torlanix.ui.AddShoppingCartButton;

public class SkuDialog extends ProductBaseDialog implements SkuView.SkuCallback {
    private SkuDialog(Context context) {
        super(context);
    }

    public static SkuDialog create(Context context, SalePageWrapper data, @Nullable DialogInterface.OnDismissListener listener){
        // The action of the product-plus add-to-cart tracking becomes the prop, which SkuView maps
        // to its button mode.
        String prop = new AddShoppingCartButton.AddToCartTracking.ProductPlusAddToCartTracking().getAction();

        return createWithProp(context, data, prop, listener);
    }

    public static SkuDialog createWithProp(Context context, SalePageWrapper data, String prop, @Nullable final DialogInterface.OnDismissListener listener){
        final SkuDialog skuDialog = new SkuDialog(context);
        SkuView skuView = new SkuView(context);
        skuView.setSalePage(data, prop);
        skuView.setSKUCallback(skuDialog);
        skuDialog.setContentView(skuView);
        // The caller's listener is wrapped so that a null listener is allowed; dismissing then
        // does nothing extra.
        skuDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if(listener != null){
                    listener.onDismiss(dialogInterface);
                }
            }
        });
        return skuDialog;
    }

    @Override
    public void onAddToCart() {
        dismiss();
    }

    @Override
    public void onBuyNow() {
        SchemeNavigator.navigateToCartOrLogin(getContext());
        dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        AnalyticsFacade.trackScreenName(getContext().getString(R.string.ga_screen_name_product_sku_relay_page));
    }

    @Override
    public void onStop() {
        super.onStop();
        AnalyticsFacade.trackAppStart();
    }
}
