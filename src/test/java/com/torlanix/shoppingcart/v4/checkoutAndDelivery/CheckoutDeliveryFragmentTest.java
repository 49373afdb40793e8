/*
 * Tests the checkout step that follows the cart. nextStep opens the cart and taps Next step, and
 * checkedPayTypes and checkedShippingTypes then read the checked radio rows of the pay and
 * shipping views. Tapping a type's label changes the choice. Check out creates an order in
 * ShopBackend and loads its payment page into the activity's WebView. paymentUrl reads that URL,
 * and CartScreens.browse fetches the page so its text shows the pay type, shipping type and items
 * sent. Each test resets the backend and logs in a member first, so orders holds only what that
 * test made.
 */
package com.torlanix.shoppingcart.v4.checkoutAndDelivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.webkit.WebView;

import com.torlanix.AppHost;
import com.torlanix.MainActivity;
import com.torlanix.R;
import com.torlanix.session.TestLogin;
import com.torlanix.shoppingcart.v4.CartScreens;
import com.torlanix.shoppingcart.v4.ShoppingCartActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import shopbackend.ShopBackend;

/**
 * Job 6.5: the cart's next step: payment and shipping types as the stand-in allows them for the
 * cart, instalment plans and their banks, the pickup stores, and the checkout call that makes the
 * unpaid order and opens its payment page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class CheckoutDeliveryFragmentTest {

    private MainActivity main;

    @Before
    public void setUp() {
        ShopBackend.start();
        ShopBackend.reset();
        main = AppHost.start();
        TestLogin.asMember(main);
    }

    @After
    public void tearDown() {
        TestLogin.logOut();
    }

    @Test
    public void aMemberChoosesPaymentAndShippingAndChecksOut() throws Exception {
        CartScreens.add(1002, 10021, 2);
        CartScreens.add(1007, 10071, 1);
        ShoppingCartActivity cart = nextStep();
        // Before any tap, credit card and home delivery are checked, and cash on delivery is among
        // the offered pay types.
        assertEquals(Collections.singletonList("Credit card"), checkedPayTypes(cart));
        assertEquals(Collections.singletonList("Home delivery"), checkedShippingTypes(cart));
        assertTrue(AppHost.visibleTexts(cart).contains("Cash on delivery"));

        AppHost.tapText(cart.getWindow().getDecorView(), "ATM transfer");
        assertEquals(Collections.singletonList("ATM transfer"), checkedPayTypes(cart));
        AppHost.tapText(cart.getWindow().getDecorView(), "Pick up at a shop");
        assertEquals(Collections.singletonList("Pick up at a shop"), checkedShippingTypes(cart));
        // paying in store goes with a store pickup, cash on delivery with home delivery only
        List<String> texts = AppHost.visibleTexts(cart);
        assertTrue(texts.toString(), texts.contains("Pay in store") && !texts.contains("Cash on delivery"));
        // Switching to store pickup changes the offered pay types, but the ATM transfer choice
        // stays checked.
        assertEquals(Collections.singletonList("ATM transfer"), checkedPayTypes(cart));

        AppHost.tapText(cart.getWindow().getDecorView(), "Check out");

        // The values of orders are compared as a list, so exactly one order must exist and its
        // value must be Created.
        assertEquals(Collections.singletonList("Created"), Arrays.asList(ShopBackend.orders().values().toArray()));
        // browse fetches, outside the WebView, the same page the WebView last loaded, so its HTML
        // can be searched.
        String page = CartScreens.browse(paymentUrl(cart));
        // The page names the chosen types by backend codes rather than by the labels that were
        // tapped.
        assertTrue(page, page.contains("Pay by: ATM") && page.contains("Sent by: LocationPickup"));
        assertTrue(page, page.contains("Striped cotton tee (Red / M) x 2") && page.contains("Cast iron pan 26 cm x 1"));
    }

    @Test
    public void anInstalmentPlanShowsItsBanksAndIsSent() throws Exception {
        CartScreens.add(1003, 10031, 2);
        CartScreens.add(1007, 10071, 1);
        ShoppingCartActivity cart = nextStep();

        List<String> texts = AppHost.visibleTexts(cart);
        // Only the 3-instalment plan is offered for this cart, and its row shows how many banks
        // accept it.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("3 instalments, no interest", "2 banks")));
        assertFalse(texts.contains("6 instalments"));
        AppHost.tapText(cart.getWindow().getDecorView(), "2 banks");
        // Tapping the bank count opens a separate activity that lists the banks, one bullet line
        // each.
        Activity banks = AppHost.follow(cart);
        assertEquals(Arrays.asList("Credit card installments", "3 installments, No interest",
                "\u2022 Example Bank\n\u2022 Sample Savings Bank"), AppHost.visibleTexts(banks));

        // The plan is then chosen on the cart activity's own window, not on the banks activity.
        AppHost.tapText(cart.getWindow().getDecorView(), "3 instalments, no interest");
        assertEquals(Collections.singletonList("3 instalments, no interest"), checkedPayTypes(cart));
        AppHost.tapText(cart.getWindow().getDecorView(), "Check out");
        // CreditCardInstallment on the page shows the plan was sent with the order.
        assertTrue(CartScreens.browse(paymentUrl(cart)).contains("Pay by: CreditCardInstallment"));
    }

    @Test
    public void theStorePickupListShowsTheStoresThatHandOutOrders() {
        CartScreens.add(1002, 10021, 1);
        ShoppingCartActivity cart = nextStep();

        AppHost.tapText(cart.getWindow().getDecorView(), "See the pickup shops");

        // The pickup store list opens in its own activity, and it leaves out stores such as the
        // Taichung one.
        Activity stores = AppHost.follow(cart);
        String texts = AppHost.visibleTexts(stores).toString();
        assertTrue(texts, texts.contains("Taipei flagship") && texts.contains("Xinyi store"));
        assertFalse(texts, texts.contains("Taichung store"));
    }

    @Test
    public void itemsTheChosenShippingCannotCarryStayInTheCart() throws Exception {
        CartScreens.add(1002, 10021, 1);
        CartScreens.add(1010, 10101, 1);
        ShoppingCartActivity cart = nextStep();

        // the dumplings go frozen, by home delivery only
        AppHost.tapText(cart.getWindow().getDecorView(), "Pick up at a shop");
        // Choosing store pickup with an item that cannot go that way first shows a warning dialog,
        // answered here with the positive button.
        assertEquals("Some items cannot be sent by Pick up in our store.", CartScreens.dialogMessage());
        CartScreens.tapDialog(DialogInterface.BUTTON_POSITIVE);

        AppHost.tapText(cart.getWindow().getDecorView(), "Check out");
        // At checkout a second dialog says the item stays in the cart; after confirming, the order
        // goes on without it, as the payment page shows.
        assertEquals("Items that cannot be sent this way stay in your cart.", CartScreens.dialogMessage());
        CartScreens.tapDialog(DialogInterface.BUTTON_POSITIVE);

        String page = CartScreens.browse(paymentUrl(cart));
        assertTrue(page, page.contains("Striped cotton tee") && !page.contains("Frozen pork dumplings"));
    }

    @Test
    public void cashOnDeliveryOverItsLimitIsRefused() {
        // Fifteen pans exceed the cash-on-delivery limit; the refusal comes only at Check out, and
        // no order is created.
        CartScreens.add(1007, 10071, 15);
        ShoppingCartActivity cart = nextStep();

        AppHost.tapText(cart.getWindow().getDecorView(), "Cash on delivery");
        AppHost.tapText(cart.getWindow().getDecorView(), "Check out");

        assertEquals("This order is over the limit of the chosen pay or shipping type.", CartScreens.dialogMessage());
        assertTrue(ShopBackend.orders().isEmpty());
    }

    /**
     * The checkout views load into the same cart activity, so later lookups go through the
     * returned cart.
     */
    private ShoppingCartActivity nextStep() {
        ShoppingCartActivity cart = CartScreens.openCart(main);
        AppHost.tapText(cart.getWindow().getDecorView(), "Next step");
        return cart;
    }

    private static List<String> checkedPayTypes(Activity cart) {
        // The pay and shipping lists use different radio and name ids, so each list has its own
        // helper.
        return CartScreens.checked(cart.findViewById(R.id.shoppingcart_checkout_view), R.id.checkout_radio_btn,
                R.id.checkout_radio_displayname);
    }

    private static List<String> checkedShippingTypes(Activity cart) {
        return CartScreens.checked(cart.findViewById(R.id.shoppingcart_shipping_view), R.id.shipping_radio_btn,
                R.id.shipping_radio_displayname);
    }

    private static String paymentUrl(Activity cart) {
        // The cast and the shadow's last loaded URL assume the payment page was loaded into this
        // WebView by Check out.
        WebView web = (WebView) cart.findViewById(R.id.webview_controls_webview);
        return shadowOf(web).getLastLoadedUrl();
    }
}
