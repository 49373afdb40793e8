/*
 * Drives a logged-in member with two cart lines through the "Next step" and "Check out" taps in
 * setUp, which leaves the cart showing its payment WebView. Each test then acts as that WebView by
 * calling the captured client's callbacks with the pay URL or the finish URL. setUp depends on its
 * order: the backend is started and reset before the app starts, the member logs in before lines
 * are added, and the cart is opened before its buttons are tapped. The tests read the backend's
 * order map, the tracker's sent hits and the shadow's last loaded URL.
 */
package com.torlanix.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.gms.analytics.Tracker;
import com.torlanix.AppHost;
import com.torlanix.MainActivity;
import com.torlanix.R;
import com.torlanix.ad.CookieHelper;
import com.torlanix.module.base.shoppingcart.CartPresenter;
import com.torlanix.session.TestLogin;
import com.torlanix.shoppingcart.v4.CartScreens;
import com.torlanix.shoppingcart.v4.ShoppingCartActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

import shopbackend.ShopBackend;

/**
 * Job 6.6: the web checkout after a checkout call: the payment page the cart opens with the trace
 * cookie, the fill-in bar on it, and the finish page (the order placed, the cart count refreshed,
 * the purchase tracked; leaving it goes home). The WebView loads nothing here: the test plays the
 * page, fetching what its form leads to from the stand-in and calling the page's client as the
 * WebView would. The order stays unpaid until the test itself marks it paid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class ShoppingCartWebFragmentTest {

    private ShoppingCartActivity cart;
    private WebView web;
    private WebViewClient client;
    private String payUrl;

    @Before
    public void setUp() {
        ShopBackend.start();
        ShopBackend.reset();
        MainActivity main = AppHost.start();
        TestLogin.asMember(main);
        CartScreens.add(1002, 10021, 2);
        CartScreens.add(1007, 10071, 1);
        cart = CartScreens.openCart(main);
        AppHost.tapText(cart.getWindow().getDecorView(), "Next step");
        AppHost.tapText(cart.getWindow().getDecorView(), "Check out");
        web = (WebView) cart.findViewById(R.id.webview_controls_webview);
        // The client is taken from the Robolectric shadow because no page is really loaded, so the
        // tests call its callbacks themselves in the order a WebView would.
        client = shadowOf(web).getWebViewClient();
        // Both tests build the finish URL from this one by replacing "/Pay?" with "/Pay/Finish?",
        // which keeps the query. For example, ".../Pay?k=abc" becomes ".../Pay/Finish?k=abc".
        payUrl = shadowOf(web).getLastLoadedUrl();
    }

    @After
    public void tearDown() {
        TestLogin.logOut();
    }

    @Test
    public void theBuyerPlacesTheOrderOnThePaymentPage() throws Exception {
        assertTrue(payUrl, payUrl.startsWith("https://appservice.example/Pay?k="));
        assertEquals("direct", CookieHelper.getCookieMap(payUrl).get("trace-fr"));
        // After the reset in setUp, the checkout has created the only order, so the first key is
        // its code.
        String code = ShopBackend.orders().keySet().iterator().next();
        assertEquals("Created", ShopBackend.orders().get(code));

        client.onPageStarted(web, payUrl, null);
        assertEquals(View.VISIBLE, cart.findViewById(R.id.top_info_bg).getVisibility());
        assertTrue(CartScreens.browse(payUrl).contains("Place order"));

        // the page's "Place order" form leads to the finish page, which stays in the WebView
        String finishUrl = payUrl.replace("/Pay?", "/Pay/Finish?");
        // A false result means the client lets the WebView load the finish page itself instead of
        // taking the URL elsewhere.
        assertFalse(client.shouldOverrideUrlLoading(web, finishUrl));
        CartScreens.browse(finishUrl);
        // Earlier hits are cleared so the loop below sees only what was sent once the finish page
        // started.
        Tracker.clearSentHits();
        client.onPageStarted(web, finishUrl, null);
        // Lets queued work from onPageStarted run before the checks read the view, the cart count
        // and the hits.
        AppHost.settle();

        assertEquals(View.GONE, cart.findViewById(R.id.top_info_bg).getVisibility());
        assertEquals(0, new CartPresenter.CartPreferenceStore(cart).getCartCount());
        boolean tracked = false;
        for (Map<String, String> hit : Tracker.getSentHits()) {
            // "&ti" is the Analytics transaction id; the |= keeps the flag true once any hit
            // carries this order's code.
            tracked |= code.equals(hit.get("&ti"));
        }
        assertTrue("purchase " + code + " in " + Tracker.getSentHits(), tracked);
        // Reaching the finish page does not pay the order: it only moves from Created to Unpaid,
        // and only markPaid below makes it Paid.
        assertEquals("Unpaid", ShopBackend.orders().get(code));
        assertTrue(ShopBackend.cartLines(TestLogin.PHONE).isEmpty());
        assertTrue(ShopBackend.markPaid(code));
        assertEquals("Paid", ShopBackend.orders().get(code));
    }

    @Test
    public void leavingTheFinishPageGoesHome() {
        String finishUrl = payUrl.replace("/Pay?", "/Pay/Finish?");
        // In Robolectric loadUrl only records the URL, so onPageStarted is called as well to make
        // the fragment treat the finish page as shown.
        web.loadUrl(finishUrl);
        client.onPageStarted(web, finishUrl, null);

        cart.onBackPressed();
        AppHost.settle();
        assertEquals("Your order is being paid. Leave this page and go back to home?", CartScreens.dialogMessage());
        CartScreens.tapDialog(DialogInterface.BUTTON_POSITIVE);

        Intent home = shadowOf(cart).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TOP is tested as one bit, so other flags on the intent do not fail
        // the check.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
