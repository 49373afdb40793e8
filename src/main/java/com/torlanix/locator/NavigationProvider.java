/*
 * Hands out a NavigationFactory, so callers can get navigators without depending on a concrete
 * factory.
 */
package com.torlanix.locator;

public interface NavigationProvider {

    NavigationFactory getNavigationFactory();
}
