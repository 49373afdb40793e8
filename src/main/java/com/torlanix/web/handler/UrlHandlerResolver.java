package com.torlanix.web.handler;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.torlanix.TorlaNixApp;
import com.torlanix.ad.AppNavigator;
import com.torlanix.locator.NavigationProvider;
import com.torlanix.module.base.navigation.Navigator;
import com.torlanix.shoppingcart.v4.ItemChangeCallback;
import com.torlanix.web.UrlHandler;

/**
 * Picks the handler for a link tapped in a web page. In-app links, the ones the app's
 * NavigationFactory maps to a screen, open that screen.
 */
public class UrlHandlerResolver {

    /**
     * In-app links open their screen; any other link opens as a web page of its own.
     */
    public UrlHandler createDefaultHandler() {
        return new UrlHandler() {
            @Override
            public void handleUrl(FragmentActivity activity, Fragment fragment, WebView view, String url) {
                Navigator route = findRoute(url);
                if (route == null) {
                    route = AppNavigator.buildWebPageByUrlRoute(url);
                }
                route.navigate(activity);
            }
        };
    }

    /**
     * For the cart's web pages: null for links that stay in the page, such as the payment pages.
     * An in-app link opens its screen and then asks the cart host, when there is one, to reload
     * the cart, so the cart is current when the user comes back.
     */
    public UrlHandler resolveCartHandler(final ItemChangeCallback cartHost, String url) {
        final Navigator route = findRoute(url);
        if (route == null) {
            return null;
        }
        return new UrlHandler() {
            @Override
            public void handleUrl(FragmentActivity activity, Fragment fragment, WebView view, String url) {
                route.navigate(activity);
                if (cartHost != null) {
                    cartHost.onItemRemoved(url);
                }
            }
        };
    }

    private static Navigator findRoute(String url) {
        NavigationProvider provider = (NavigationProvider) TorlaNixApp.getAppContext();
        return provider.getNavigationFactory().createForUrl(url);
    }
}
