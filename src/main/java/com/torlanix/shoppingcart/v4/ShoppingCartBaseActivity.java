/*
 * Base for the cart activities. It offers cart loading, shipping lookup and cart recalculation
 * through ShoppingCartView, and every one of these requests goes into a single DisposableContainer
 * that onStop and onDataChanged clear. Cart loading is delegated to ShoppingCartLoader, while
 * shipping and recalculation call TorlaNixApiClient directly. Recalculation also writes the
 * server's raw reply into ShoppingCartJsonManager before parsing it into the cart model.
 */
package com.torlanix.shoppingcart.v4;

import android.os.Bundle;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.torlanix.analytics.OnceGate;
import com.torlanix.data.model.shoppingcart.v4.ShopShipping;
import com.torlanix.data.model.shoppingcart.v4.ShoppingCartV4;
import com.torlanix.data.ApiUrls.JsonUtils;
import com.torlanix.module.base.retrofit.DisposableContainer;
import com.torlanix.module.base.retrofit.SafeSubscriber;
import com.torlanix.module.base.retrofit.actionbar.BackActionBarActivity;
import com.torlanix.retrofit.TorlaNixApiClient;
import com.torlanix.shoppingcart.v4.checksalepage.buyextra.BuyExtraManager;

public abstract class ShoppingCartBaseActivity extends BackActionBarActivity implements ShoppingCartView, ItemChangeCallback {


    /**
     * Shared by this class, ShoppingCartLoader and BuyExtraManager, so a single clear reaches the
     * requests of all three.
     */
    private DisposableContainer compositeSubscription = new DisposableContainer();

    private ShoppingCartV4 cart;
    private ShoppingCartLoader cartPresenter;
    private BuyExtraManager buyExtraHelper;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These helpers are created here, so a subclass must call super.onCreate before it uses
        // loadCart or getBuyExtraView; BuyExtraManager and fetchShopShipping get the same 24096
        // value.
        buyExtraHelper = new BuyExtraManager(this, compositeSubscription, 24096, new OnceGate<>());
        cartPresenter = new ShoppingCartLoader(compositeSubscription, cart);
    }

    @Override public void loadCart(CartLoadCallback callback) {
        cartPresenter.loadCart(callback);
    }

    public void loadShippingInfo(final ShippingCallback listener) {
        // Errors are reported as a null shipping, so the listener gets exactly one callback for a
        // request that completes, whether it succeeds or fails.
        compositeSubscription.add(TorlaNixApiClient.fetchShopShipping(24096, "2.25.0")
                .subscribeWith(new SafeSubscriber<ShopShipping>() {
                    @Override public void onNext(ShopShipping shopShipping) {
                        if (listener != null) {
                            listener.onShippingSelected(shopShipping);
                        }
                    }

                    @Override public void onError(Throwable e) {
                        if (listener != null) {
                            listener.onShippingSelected(null);
                        }
                    }
                }));
    }

    @Override public void calculateCart(final CartLoadCallback callback) {
        // Sends the checkout JSON currently held by ShoppingCartJsonManager, and uses the same
        // version string as fetchShopShipping.
        String json = ShoppingCartJsonManager.getInstance().getCheckoutJson();
        compositeSubscription.add(TorlaNixApiClient.calculateShoppingCart(json, "2.25.0")
                .subscribeWith(new SafeSubscriber<String>() {
                    @Override public void onNext(String s) {
                        // Save json and return model
                        ShoppingCartJsonManager.getInstance().setCartJson(s);
                        // The raw reply is stored before parsing so the manager holds it for
                        // saving state; the parsed model also replaces the cart field.
                        JsonElement jsonTree = new JsonParser().parse(s);
                        cart = JsonUtils.fromJson(jsonTree, ShoppingCartV4.class);
                        if (callback != null) {
                            callback.onCartLoaded(cart);
                        }
                    }
                }));
    }

    @Override public void onStop() {
        super.onStop();
        // Runs on every stop and covers each request that was added to the container.
        compositeSubscription.clear();
    }

    @Override public void onDataChanged() {
        // Any data change clears the same container, just as onStop does.
        compositeSubscription.clear();
    }

    @Override public BuyExtraManager getBuyExtraView() {
        return buyExtraHelper;
    }

}
