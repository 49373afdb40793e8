/*
 * Contract for refreshing a menu's cart badge and toggling whether the cart and search items are
 * visible.
 */
package com.torlanix.module.base.menu;

public interface MenuItemController {

    void refreshBadge();
    void setItemsVisible(boolean hasVisibleShoppingCart, boolean hasVisibleSearch);
}
