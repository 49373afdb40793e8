/*
 * One call that makes a menu badge redraw itself.
 */
package com.torlanix.module.base.menu;

/**
 * A menu item's action provider that shows a badge (such as the cart count) and can redraw it.
 */
public interface BadgeRefreshable {

    void refreshBadge();
}
