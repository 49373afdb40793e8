/*
 * Controls the cart and search items of an inflated menu: the constructor looks both up once by
 * id, and later visibility changes and badge refreshes act on those stored references.
 */
package com.torlanix.module.base.menu;

import android.support.v4.view.ActionProvider;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;

import com.torlanix.module.base.AppResources;

public class CartSearchMenuController implements MenuItemController {

    private MenuItem cartItem;
    private MenuItem searchItem;

    public CartSearchMenuController(Menu menu) {
        // findItem returns null when the menu lacks an id, and every method below skips a missing
        // item.
        cartItem = menu.findItem(AppResources.IdRes2.action_cart);
        searchItem = menu.findItem(AppResources.IdRes2.action_search);
    }

    @Override
    public void refreshBadge() {
        if (cartItem != null) {
            ActionProvider actionProvider = MenuItemCompat.getActionProvider(cartItem);
            // Only action providers that implement BadgeRefreshable, such as the shopping-cart
            // provider, get refreshed; others are ignored.
            if (actionProvider instanceof BadgeRefreshable) {
                ((BadgeRefreshable) actionProvider).refreshBadge();
            }
        }
    }

    @Override
    public void setItemsVisible(boolean hasVisibleShoppingCart, boolean hasVisibleSearch) {
        if (cartItem != null) {
            cartItem.setVisible(hasVisibleShoppingCart);
        }
        if (searchItem != null) {
            searchItem.setVisible(hasVisibleSearch);
        }
    }
}
