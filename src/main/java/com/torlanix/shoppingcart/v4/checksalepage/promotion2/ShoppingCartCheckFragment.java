/*
 * Base fragment that fetches the shopping cart for its subclasses. The raw JSON is stored in
 * ShoppingCartJsonManager, parsed with Gson into a ShoppingCartV4 kept in a field, and then passed
 * to the caller's callback. Requests go into a container that is cleared in onStop, and the menu
 * is a CartSearchMenuController.
 */
package com.torlanix.shoppingcart.v4.checksalepage.promotion2;

import android.view.Menu;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.torlanix.data.ApiUrls.JsonUtils;
import com.torlanix.data.model.shoppingcart.v4.ShoppingCartV4;
import com.torlanix.module.base.fragment.BaseFragment;
import com.torlanix.module.base.menu.CartSearchMenuController;
import com.torlanix.module.base.menu.MenuItemController;
import com.torlanix.module.base.retrofit.DisposableContainer;
import com.torlanix.module.base.retrofit.SafeSubscriber;
import com.torlanix.retrofit.TorlaNixApiClient;
import com.torlanix.shoppingcart.v4.CartLoadCallback;
import com.torlanix.shoppingcart.v4.ShoppingCartJsonManager;

/**
 * 前置作業，載入購物車
 */
public class ShoppingCartCheckFragment extends BaseFragment {
    private DisposableContainer subscriptions = new DisposableContainer();
    private ShoppingCartV4 cart;

    public void fetchCart(final CartLoadCallback callback) {
        subscriptions.add(TorlaNixApiClient.fetchShoppingCart(24096, "2.25.0").subscribeWith(new SafeSubscriber<String>() {
            @Override
            public void onNext(String s) {
                parseCart(s);
            }

            public void parseCart(String cartJson) {
                // Stored before parsing, so the manager's JSON is updated even when the callback
                // is null.
                ShoppingCartJsonManager.getInstance().setCartJson(cartJson);

                JsonElement jsonElement = new JsonParser().parse(cartJson);
                cart = JsonUtils.gson.fromJson(jsonElement, ShoppingCartV4.class);
                // A null callback is allowed; the cart is still parsed and kept in the field.
                if (callback != null) {
                    callback.onCartLoaded(cart);
                }
            }
        }));
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clears the container holding the cart requests that fetchCart added.
        subscriptions.clear();
    }

    @Override
    public MenuItemController createMenu(Menu menu) {
        return new CartSearchMenuController(menu);
    }

}
