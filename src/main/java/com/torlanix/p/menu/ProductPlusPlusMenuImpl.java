/*
 * Wraps the cart and search items of an already inflated menu and forwards calls to their action
 * providers. The constructor finds both items by id and casts their providers once. The button
 * getters and translation setters then use those cached providers, so the menu must contain both
 * items with these provider types before construction.
 */
package com.torlanix.p.menu;

import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageButton;

import com.torlanix.module.base.menu.searchview.ProductPlusPlusSearchActionProvider;
import com.torlanix.module.base.menu.shoppingcart.ProductPlusPlusShoppingCartActionProvider;

import com.torlanix.module.base.AppResources;

public class ProductPlusPlusMenuImpl implements ProductPlusPlusMenu {

    private MenuItem searchItem;
    private MenuItem cartItem;

    private ProductPlusPlusSearchActionProvider searchProvider;
    private ProductPlusPlusShoppingCartActionProvider cartProvider;

    public ProductPlusPlusMenuImpl(Menu menu) {
        cartItem = menu.findItem(AppResources.IdRes.product_plus_action_cart);
        searchItem = menu.findItem(AppResources.IdRes.product_plus_action_search);

        searchProvider = (ProductPlusPlusSearchActionProvider) MenuItemCompat.getActionProvider(searchItem);
        cartProvider = (ProductPlusPlusShoppingCartActionProvider) MenuItemCompat.getActionProvider(cartItem);
    }

    @Override
    public void refreshBadge() {
        // Only this method checks for a missing cart item; it fetches the provider from the item
        // again instead of using the cached one.
        if (cartItem != null) {
            ProductPlusPlusShoppingCartActionProvider actionProvider =
                    (ProductPlusPlusShoppingCartActionProvider) MenuItemCompat.getActionProvider(cartItem);
            actionProvider.refreshBadge();
        }

    }

    @Override
    public void setItemsVisible(boolean cartVisible, boolean searchView) {
        cartItem.setVisible(cartVisible);
        searchItem.setVisible(searchView);
    }

    @Override
    public ImageButton getSearchButton() {
        return searchProvider.getSearchButton();
    }

    @Override
    public ImageButton getCartButton() {
        return cartProvider.getCartButton();
    }

    @Override
    public void setSearchTranslation(float translation) {
        // The translation value is handed to the provider as an icon scale.
        searchProvider.setIconScale(translation);
    }

    @Override
    public void setCartTranslation(float translation) {
        cartProvider.setIconScale(translation);
    }
}
