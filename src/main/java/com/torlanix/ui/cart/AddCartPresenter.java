/*
 * Decides what an add-to-cart tap does and reports each outcome to a CartContract.CartListener.
 * When the button has tracking enabled, it asks SalePageService to load a fresh sale page with the
 * stored quantity and handles that page once it arrives. Otherwise it handles the page stored
 * earlier through setSalePage. Handling turns the page status into a message, into the SKU prompt,
 * or, for a normal page without SKU, into a direct add whose callbacks refresh the cart count and
 * log analytics. The service owns both the page and the subscriptions, and dispose clears them.
 */
package com.torlanix.ui.cart;

import com.torlanix.AppResources;
import com.torlanix.ad.ToStringMatcher;
import com.torlanix.data.enums.SalePageStatus;
import com.torlanix.data.model.apiresponse.ReturnCode;
import com.torlanix.data.model.salepagev2info.SalePageWrapper;
import com.torlanix.module.base.shoppingcart.CartPresenter;
import com.torlanix.ui.AddShoppingCartButton;

/**
 * presenter for add to shopping cart
 */

public class AddCartPresenter {

    private CartContract.CartListener view;
    private CartPresenter cartRefresher;
    /**
     * Stays 0 until setQuantity is called, and with tracking enabled a 0 quantity skips the load
     * entirely.
     */
    private int quantity = 0;
    private SalePageService salePageService;
    private AddShoppingCartButton.AddToCartTracking cartButton;

    public AddCartPresenter(
			CartPresenter cartRefresher,
			AddShoppingCartButton.AddToCartTracking cartButton,
			CartContract.CartListener view,
			SalePageService salePageService) {
        this.cartRefresher = cartRefresher;
        this.cartButton = cartButton;
        this.view = view;
        this.salePageService = salePageService;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void addToCart() {
        // Read before any load starts, so the analytics check at the end uses this page and not
        // the one a tracking load delivers later.
        SalePageWrapper salePage = salePageService.getSalePage();
        if (cartButton.isTrackingEnabled()) {
            if (quantity != 0) {
                // The first argument is a fixed literal passed as the service's shopId. The result
                // arrives through the callback, so handleSalePage can run after addToCart has
                // returned.
                salePageService.loadSalePage(24096, quantity, new SalePageService.SalePageCallback() {
                    @Override
                    public void onUnavailable() {
                        view.showMessageRes(AppResources.StringRes2.salepage_error_message);
                    }

                    @Override
                    public void onLoaded(SalePageWrapper salePage) {
                        handleSalePage(salePage);
                    }
                });
            }
        } else {
            handleSalePage(salePage);
        }

        // Runs on both paths right after the load is started or the page is handled. It only fires
        // when the stored page exists, has no SKU and the button carries a label.
        if (salePage != null && !salePage.hasSKU()) {
            if (cartButton.getLabel() != null) {
                view.trackGaEvent(cartButton.getCategory(), cartButton.getAction(), cartButton.getLabel());
            }
        }
    }

    private void handleSalePage(SalePageWrapper salePage) {
        if (salePage == null)
            return;

        // Any status not tested below produces no feedback to the view.
        SalePageStatus status = ToStringMatcher.findIgnoreCase(salePage.getStatusDef(), SalePageStatus.values());
        if (status == SalePageStatus.Normal) {
            if (salePage.hasSKU()) {
                view.showSalePageMessage(salePage, cartButton.getIntentAction());
            } else {
                addWithoutSku(salePage);
            }
        } else if (status == SalePageStatus.IsClosed || status == SalePageStatus.UnListing) {
            view.showMessageRes(AppResources.StringRes2.salepage_not_available);
        } else if (status == SalePageStatus.NoStart) {
            view.showMessageRes(AppResources.StringRes2.salepage_not_start);
        } else if (status == SalePageStatus.SoldOut) {
            view.showMessageRes(AppResources.StringRes2.btn_label_soldout);
        }
    }

    private void addWithoutSku(final SalePageWrapper salePage) {
        salePageService.addToCart(salePage, new SalePageService.AddCartCallback() {
            @Override
            public void onSuccess(SalePageWrapper salePageWrapper) {
                view.showMessageRes(AppResources.StringRes2.add_cart_success);
                cartRefresher.refreshCartCount();
                view.onSalePageLoaded(salePageWrapper);
                // Example: a buy-now button logs the immediately label and any other button logs
                // the plain add label, both under the shopping cart category with the no-SKU
                // action.
                int gaLabelRes = cartButton.isBuyNow() ?
                        AppResources.StringRes2.ga_addshoppingcart_immediately_label :
                        AppResources.StringRes2.ga_addshoppingcart_label;
                view.trackEvent(AppResources.StringRes2.ga_category_shoppingcart, AppResources.StringRes2.ga_addshoppingcart_nosku_action, gaLabelRes);
            }

            @Override
            public void onMessage(String message) {
                view.showMessage(message);
            }

            @Override
            public void onReturnCode(ReturnCode returnCode) {
                view.showReturnCode(returnCode);
                // The service calls this after onSuccess or onMessage for every reply, so buy-now
                // flows finish here whether or not the add succeeded.
                if (cartButton.isBuyNow()) {
                    view.onAddFinished();
                }
            }
        });

        view.showLoading();
    }

    /**
     * Stores the page used by the non-tracking path of addToCart, and a later successful tracking
     * load overwrites it inside the service.
     */
    public void setSalePage(SalePageWrapper salePage) {
        salePageService.setSalePage(salePage);
    }

    public void setCartButton(AddShoppingCartButton.AddToCartTracking cartButton) {
        this.cartButton = cartButton;
    }

    public void dispose() {
        salePageService.dispose();
    }
}
