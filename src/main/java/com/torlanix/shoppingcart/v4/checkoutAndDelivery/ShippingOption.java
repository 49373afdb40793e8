/*
 * Lists the shipping options, each holding a display label read from string resources through the
 * application context.
 */
package com.torlanix.shoppingcart.v4.checkoutAndDelivery;

import com.torlanix.AppResources;
import com.torlanix.TorlaNixApp;

public enum ShippingOption {
    /**
     * Each label is looked up once, when the enum class is first initialised. The app context must
     * already be available by then, and the stored strings do not change afterwards.
     */
    Family(TorlaNixApp.getAppContext().getString(AppResources.StringRes2.shoppingcart_shipping_family)),
    SevenEleven(TorlaNixApp.getAppContext().getString(AppResources.StringRes2.shoppingcart_shipping_seven)),
    Home(TorlaNixApp.getAppContext().getString(AppResources.StringRes2.shoppingcart_shipping_home)),
    LocationPickup(TorlaNixApp.getAppContext().getString(AppResources.StringRes2.shoppingcart_shipping_location_pickup)),
    FamilyPickup(TorlaNixApp.getAppContext().getString(AppResources.StringRes2.shoppingcart_shipping_family_pickup)),
    SevenElevenPickup(TorlaNixApp.getAppContext().getString(AppResources.StringRes2.shoppingcart_shipping_seven_pickup)),
    CashOnDelivery(TorlaNixApp.getAppContext().getString(AppResources.StringRes2.shoppingcart_shipping_cash_on_delivery));

    String displayName;

    ShippingOption(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
