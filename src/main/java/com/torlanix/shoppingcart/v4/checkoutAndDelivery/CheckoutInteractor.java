/*
 * Connects the checkout screen to the shared cart state and the payment API. Selection and
 * data-source changes go to ShoppingCartJsonManager. Cart recalculation goes through the
 * ShoppingCartView given to setCart. fetchCheckout posts the manager's checkout JSON and turns the
 * server return code into one CheckoutCallback call. Each request subscription is added to
 * requestManager so dispose() can clear it. setCart must run before subscribeCart or dispose,
 * because the cart view field starts null.
 */
package com.torlanix.shoppingcart.v4.checkoutAndDelivery;

import com.torlanix.data.ApiCode;
import com.torlanix.data.model.apiresponse.ReturnCode;
import com.torlanix.data.model.shoppingcart.v4.ShoppingCartV4;
import com.torlanix.module.base.retrofit.DisposableContainer;
import com.torlanix.module.base.retrofit.SafeSubscriber;
import com.torlanix.retrofit.TorlaNixApiClient;
import com.torlanix.shoppingcart.v4.CartLoadCallback;
import com.torlanix.shoppingcart.v4.ShoppingCartJsonManager;
import com.torlanix.shoppingcart.v4.ShoppingCartView;
import com.torlanix.ad.ToStringMatcher;

public class CheckoutInteractor {

    /**
     * Collects the subscriptions made by fetchCheckout; dispose clears it when the presenter
     * stops.
     */
    private DisposableContainer requestManager = new DisposableContainer();

    /**
     * Results of fetchCheckout: one method is called for each recognised return code, and none for
     * any other code.
     */
    public interface CheckoutCallback {

        void onCartEmpty();

        void onError(ReturnCode returnCode);

        void onWarning(ReturnCode returnCode, String warningMessageKey);


        void onCheckoutError(ReturnCode returnCode, String warningMessageKey);

    }

    private ShoppingCartJsonManager cartManager;
    /**
     * Null until setCart is called; subscribeCart and dispose both dereference it.
     */
    private ShoppingCartView cart;

    public CheckoutInteractor(ShoppingCartJsonManager cartManager) {

        this.cartManager = cartManager;
    }

    public void dispose() {
        cart.onDataChanged();
        requestManager.clear();
    }

    public void setCart(ShoppingCartView cart) {


        this.cart = cart;
    }

    /**
     * Asks the cart view to recalculate and passes the resulting ShoppingCartV4 unchanged to the
     * listener.
     */
    public void subscribeCart(final CartListener listener) {

        cart.calculateCart(new CartLoadCallback() {
            @Override
            public void onCartLoaded(ShoppingCartV4 cart) {

                listener.onCartLoaded(cart);
            }
        });
    }

    public void selectPayType(int position) {

        cartManager.selectPayType(position);
    }

    /**
     * Sets the shared data source to FromJson, so the presenter's next onResume redraws the stored
     * cart instead of recalculating it.
     */
    public void requestCheckoutData() {

        cartManager.setDataSource(ShoppingCartJsonManager.DataSource.FromJson);
    }

    public ShoppingCartV4 getCart() {

        return cartManager.getCart();
    }

    public void selectShippingType(int position) {

        cartManager.selectShippingGroup(position);
    }

    /**
     * API0001 and API0006 pass the statistics type of the cart's selected pay type group as the
     * message key. Unmatched codes and any code not listed here produce no callback.
     */
    public void fetchCheckout(final CheckoutCallback checkoutCallback) {

        this.requestManager.add(TorlaNixApiClient.requestPayProcess(cartManager.getCheckoutJson())
            .subscribeWith(new SafeSubscriber() {
                @Override
                public void onNext(Object returnCode) {

                    handleReturnCode((ReturnCode) returnCode);
                }

                public void handleReturnCode(ReturnCode returnCode) {

                    // Matching ignores case, so "api0002" selects API0002; a value that matches no
                    // ApiCode name gives null.
                    ApiCode code = ToStringMatcher.findIgnoreCase(returnCode.ReturnCode,
                        ApiCode.values());
                    ShoppingCartV4 cart = getCart();
                    if (code == null) {
                        return;
                    }
                    switch (code) {
                        case API0001:
                            checkoutCallback.onWarning(returnCode,
                                cart.getShoppingCartData()
                                    .getSelectedCheckoutPayTypeGroup()
                                    .getStatisticsTypeDef());
                            break;

                        case API0002:
                            checkoutCallback.onCartEmpty();
                            break;
                        case API0006:
                            checkoutCallback.onCheckoutError(returnCode,
                                cart.getShoppingCartData()
                                    .getSelectedCheckoutPayTypeGroup()
                                    .getStatisticsTypeDef());
                            break;
                        case API0007:
                            checkoutCallback.onError(returnCode);
                            break;
                        default:
                            break;
                    }
                }
            }));
    }

    public interface CartListener {

        void onCartLoaded(ShoppingCartV4 cart);
    }

    /**
     * Reads the data source from the singleton manager instance, not from the manager passed to
     * the constructor.
     */
    public ShoppingCartJsonManager.DataSource getCheckoutAction() {

        return ShoppingCartJsonManager.getInstance().getDataSource();
    }
}
