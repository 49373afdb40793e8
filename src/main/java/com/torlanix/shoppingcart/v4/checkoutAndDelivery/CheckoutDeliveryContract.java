/*
 * Declares the view and presenter halves of the checkout-and-delivery step. The presenter pushes
 * payment choices, shipping options, the cart summary, progress and dialogs to View2. The view
 * reports lifecycle events and taps back to the presenter. CheckoutDeliveryFragment implements
 * View2 and forwards its lifecycle to a Presenter.
 */
package com.torlanix.shoppingcart.v4.checkoutAndDelivery;

import com.torlanix.data.model.apiresponse.ReturnCode;
import com.torlanix.data.model.shoppingcart.v4.ShoppingCartData;
import com.torlanix.data.model.shoppingcart.v4.ShoppingCartV4;
import com.torlanix.shoppingcart.v4.ShoppingCartView;

import java.util.List;

public interface CheckoutDeliveryContract {
    interface View2 {

        void showProgress(boolean shouldShow);

        void showNotice(String message);
        void showCheckoutResult(ReturnCode result, String paymentId, int times, int deliveryTime);
        void showDisplayMessage(String message);
        /**
         * Takes the same arguments as showCheckoutResult so the view can still go on to the result
         * once the user confirms the error message.
         */
        void showCheckoutError(ReturnCode result, String paymentId, int times, int deliveryTime);

        void showResultMessage(ReturnCode result);
        void showAlert(String message);
        void showErrorWithHome(String message);
        void showCheckoutItems(List<PayTypeSelection> payTypeSelects);
        void showShoppingCart(ShoppingCartData shoppingCart);
        void showShippingOptions(List<ShippingTypeSelection> shippingTypeSelections);
        void showCartTracking(ShoppingCartV4 shoppingCartV4);
    }

    interface Presenter {

        void onStart();

        void onStop();

        void onDestroy();

        void onResume();

        void onItemClick(int position);
        void onShippingItemClick(int position);

        void onCheckout();

        /**
         * Receives the host screen; the fragment calls it in onActivityCreated before onStart.
         */
        void onCartItemClick(ShoppingCartView view);
    }
}
