/*
 * Fetches the cart from the API, hands the raw JSON to the shared ShoppingCartJsonManager and
 * keeps the parsed ShoppingCartV4 in cart for the callback. The subscription goes into the
 * DisposableContainer passed in, so that container's owner controls disposal.
 */
package com.torlanix.shoppingcart.v4;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.torlanix.data.ApiUrls;
import com.torlanix.data.model.shoppingcart.v4.ShoppingCartV4;
import com.torlanix.module.base.retrofit.DisposableContainer;
import com.torlanix.module.base.retrofit.SafeSubscriber;
import com.torlanix.retrofit.TorlaNixApiClient;

/**
 * 載入購物車資料, 並保存已經 Load 好的 購物車資料.
 */
public class ShoppingCartLoader {

    private ShoppingCartV4 cart;

    private DisposableContainer apiClient;

    public ShoppingCartLoader(DisposableContainer apiClient, ShoppingCartV4 cart) {
        this.apiClient = apiClient;
        this.cart = cart;
    }

    public void loadCart(final CartLoadCallback callback) {
        apiClient.add(
                TorlaNixApiClient
                        .fetchShoppingCart(24096, "2.25.0")
                        .subscribeWith(new SafeSubscriber<String>() {
                            @Override
                            public void onNext(String cartJson) {

                                // The raw string is stored before it is parsed, so later manager
                                // edits start from exactly this response.
                                ShoppingCartJsonManager.getInstance().setCartJson(cartJson);

                                JsonElement jsonElement = new JsonParser().parse(cartJson);
                                // Replaces the cart given to the constructor with the loaded one
                                // on each emission.
                                cart = ApiUrls.JsonUtils.fromJson(jsonElement, ShoppingCartV4.class);
                                if (callback != null) {
                                    callback.onCartLoaded(cart);
                                }
                            }
                        }));
    }
}
