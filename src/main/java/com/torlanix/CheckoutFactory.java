/*
 * Creates a new CheckoutPresenter from the given checkout view and interactor on each call, and
 * the factory keeps no state.
 */
package com.torlanix;

import com.torlanix.shoppingcart.v4.checkoutAndDelivery.CheckoutDeliveryContract;
import com.torlanix.shoppingcart.v4.checkoutAndDelivery.CheckoutInteractor;
import com.torlanix.shoppingcart.v4.checkoutAndDelivery.CheckoutPresenter;

public class CheckoutFactory {

    public CheckoutPresenter createCheckout(CheckoutDeliveryContract.View2 check, CheckoutInteractor interactor){
        return new CheckoutPresenter(check, interactor);
    }

}
