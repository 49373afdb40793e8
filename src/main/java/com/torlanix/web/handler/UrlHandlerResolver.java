/*
 * Builds UrlHandler instances for three kinds of web page, all routing through findRoute, which
 * asks the application's NavigationFactory for a Navigator matching the link. The default handler
 * falls back to a web-page route. The cart variant returns no handler at all when nothing matches.
 * The campaign variant first tries to read a product id from the link.
 */
package com.torlanix.web.handler;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.torlanix.TorlaNixApp;
import com.torlanix.ad.AppNavigator;
import com.torlanix.locator.NavigationProvider;
import com.torlanix.module.base.navigation.Navigator;
import com.torlanix.module.base.shoppingcart.CartPresenter;
import com.torlanix.shoppingcart.v4.ItemChangeCallback;
import com.torlanix.ui.AddShoppingCartButton;
import com.torlanix.ui.cart.AddCartPresenter;
import com.torlanix.ui.cart.CartContract;
import com.torlanix.ui.cart.SalePageService;
import com.torlanix.web.UrlHandler;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Picks the handler for a link tapped in a web page. In-app links, the ones the app's
 * NavigationFactory maps to a screen, open that screen.
 */
public class UrlHandlerResolver {

    /** A product link: ".../salepage/index/123" or ".../salepage/123". */
    private static final Pattern SALE_PAGE_LINK = Pattern.compile("/salepage/(?:index/)?(\\d+)/?(?:[?#]|$)");

    /**
     * In-app links open their screen; any other link opens as a web page of its own.
     */
    public UrlHandler createDefaultHandler() {
        return new UrlHandler() {
            @Override
            public void handleUrl(FragmentActivity activity, Fragment fragment, WebView view, String url) {
                // A null route means the factory knows no screen for the link, so the link opens
                // as an in-app web page.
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
        // The route is looked up once, when the handler is resolved, and reused for every
        // handleUrl call.
        final Navigator route = findRoute(url);
        if (route == null) {
            return null;
        }
        return new UrlHandler() {
            @Override
            public void handleUrl(FragmentActivity activity, Fragment fragment, WebView view, String url) {
                route.navigate(activity);
                if (cartHost != null) {
                    // Called after navigate has started the screen, with the url that handleUrl
                    // receives.
                    cartHost.onItemRemoved(url);
                }
            }
        };
    }

    /**
     * For campaign pages: a product link adds that product to the cart through the host's cart
     * callbacks, which show the option dialog when the product has options. Any other link is
     * handled as by createDefaultHandler.
     */
    public UrlHandler createActivityHandler(final CartContract.CartListener cartHost) {
        return new UrlHandler() {
            @Override
            public void handleUrl(FragmentActivity activity, Fragment fragment, WebView view, String url) {
                // The URL is lowercased before matching, so "/SalePage/Index/123?x=1" yields group
                // 1 "123"; "/salepage/123abc" does not match, because the digits must be followed
                // by an optional slash and then ?, # or the end.
                Matcher matcher = SALE_PAGE_LINK.matcher(url.toLowerCase());
                if (!matcher.find()) {
                    // A new default handler is made for each such link; it keeps no state, so this
                    // costs only an allocation.
                    createDefaultHandler().handleUrl(activity, fragment, view, url);
                    return;
                }
                // A new presenter is made per tap, bound to this activity and the host's cart
                // listener; a digit run beyond int range makes the parseInt below throw
                // NumberFormatException before addToCart is reached.
                AddCartPresenter presenter = new AddCartPresenter(new CartPresenter(activity),
                        new AddShoppingCartButton.AddToCartTracking.WordingAddToCartTracking(), cartHost,
                        new SalePageService());
                // The presenter takes the sale page id through setQuantity, as AddShoppingCartButton does.
                presenter.setQuantity(Integer.parseInt(matcher.group(1)));
                presenter.addToCart();
            }
        };
    }

    private static Navigator findRoute(String url) {
        // The application context must implement NavigationProvider or this cast throws
        // ClassCastException; a null from createForUrl means there is no in-app screen for the
        // link.
        NavigationProvider provider = (NavigationProvider) TorlaNixApp.getAppContext();
        return provider.getNavigationFactory().createForUrl(url);
    }
}
