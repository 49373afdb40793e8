/*
 * Runs the member's cart screen against ShopBackend. Each test resets the backend, starts the app,
 * logs in a member, fills the cart with CartScreens.add and opens the cart from the toolbar. The
 * first tests compare row texts with the expected promotions, shipping hint and totals. The
 * quantity, remove, swipe and favourites tests act on a row and then check both the screen and
 * ShopBackend.cartLines for the member's phone, so each change is shown to reach the backend. The
 * tall screen qualifier lets more rows lay out at once.
 */
package com.torlanix.shoppingcart.v4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.torlanix.AppHost;
import com.torlanix.MainActivity;
import com.torlanix.R;
import com.torlanix.module.base.FavoriteStore;
import com.torlanix.session.TestLogin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import shopbackend.ShopBackend;

/**
 * Jobs 6.1 and 6.2: a member's cart from the toolbar icon, with its promotions, shipping hint and
 * totals as the stand-in works them out; changing quantities, removing an item and moving one to
 * the favourites.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class ShoppingCartActivityTest {

    /**
     * Replaced in setUp before every test, with the member already logged in.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        ShopBackend.start();
        // reset runs before every test, so each test starts from the backend's initial state
        // whatever an earlier test left in it.
        ShopBackend.reset();
        main = AppHost.start();
        // The login comes after AppHost.start because asMember needs the running activity.
        TestLogin.asMember(main);
    }

    @After
    public void tearDown() {
        TestLogin.logOut();
    }

    @Test
    public void aMemberSeesTheItemsTheirPromotionsAndTheTotals() {
        CartScreens.add(1002, 10021, 2);
        CartScreens.add(1007, 10071, 1);

        ShoppingCartActivity cart = CartScreens.openCart(main);

        List<String> rows = CartScreens.rows(cart);
        // The texts mix product details, met and unmet promotion labels and their hints;
        // containsAll ignores order and any other texts.
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList("Striped cotton tee", "Red / M", "2",
                "Met", "Not met", "Cast iron pan 26 cm", "Promotions you have met", "Tops: 2 pieces 10% off", "You save NT$70",
                "Promotions you can still meet", "Any 3 for NT$999", "Add 1 more")));
        // Unlike the check above, this compares the exact list in order. The totals add up as
        // 2,460 minus 107, 320 and 0 in discounts, giving 2,033.
        assertEquals(Arrays.asList("Items total", "$2,460", "Gold discount", "-$107", "Promotion discount", "-$320",
                "E-coupon discount", "-$0", "2 items", "Your member tier: Gold", "Total", "$2,033"),
                AppHost.visibleTexts(CartScreens.row(cart, "Items total")));
    }

    @Test
    public void aCartUnderTheFreeDeliveryAmountShowsWhatIsMissing() {
        CartScreens.add(1008, 10081, 1);

        ShoppingCartActivity cart = CartScreens.openCart(main);

        // NT$999 buys free home delivery; the mug costs NT$427 after the Gold discount
        View hint = CartScreens.row(cart, "Spend another $572");
        assertEquals(Arrays.asList("Spend another $572", "to get free Home delivery shipping"), AppHost.visibleTexts(hint));
    }

    @Test
    public void quantitiesChangeInTheBackendWithinTheLimit() {
        CartScreens.add(1003, 10031, 2);
        ShoppingCartActivity cart = CartScreens.openCart(main);

        CartScreens.tap(CartScreens.row(cart, "Floral midi dress"), R.id.btn_sku_increase);
        // cartLines gives each line as sale page/SKU x quantity, so the increase is checked in the
        // backend and not only on screen.
        assertEquals(Collections.singletonList("1003/10031 x3"), ShopBackend.cartLines(TestLogin.PHONE));
        assertEquals("3", qty(cart, "Floral midi dress"));

        // three is the most one order may hold
        CartScreens.tap(CartScreens.row(cart, "Floral midi dress"), R.id.btn_sku_increase);
        // At the limit the tap only shows a toast, and the backend line stays at 3.
        assertEquals("You can buy at most 3 of this item.", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList("1003/10031 x3"), ShopBackend.cartLines(TestLogin.PHONE));

        CartScreens.tap(CartScreens.row(cart, "Floral midi dress"), R.id.btn_sku_reduce);
        CartScreens.tap(CartScreens.row(cart, "Floral midi dress"), R.id.btn_sku_reduce);
        // Two reductions bring the quantity from 3 to 1.
        assertEquals(Collections.singletonList("1003/10031 x1"), ShopBackend.cartLines(TestLogin.PHONE));
        assertEquals("1", qty(cart, "Floral midi dress"));

        // below one the item is not set to zero: the app asks to remove it
        CartScreens.tap(CartScreens.row(cart, "Floral midi dress"), R.id.btn_sku_reduce);
        // The removal dialog's message is the product title, and the line stays at 1 until the
        // user answers.
        assertEquals("Floral midi dress", CartScreens.dialogMessage());
        assertEquals(Collections.singletonList("1003/10031 x1"), ShopBackend.cartLines(TestLogin.PHONE));
    }

    @Test
    public void removingTheLastItemLeavesAnEmptyCart() {
        CartScreens.add(1008, 10081, 1);
        ShoppingCartActivity cart = CartScreens.openCart(main);

        // The cancel button opens the same dialog, and the positive button removes the item.
        CartScreens.tap(CartScreens.row(cart, "Ceramic mug set"), R.id.item_cancel_btn);
        CartScreens.tapDialog(DialogInterface.BUTTON_POSITIVE);

        assertEquals(Collections.emptyList(), ShopBackend.cartLines(TestLogin.PHONE));
        // Once the last item goes, a dialog says the cart is empty and the list is hidden behind
        // the empty view.
        assertEquals("Your cart is empty.", CartScreens.dialogMessage());
        assertEquals(View.VISIBLE, cart.findViewById(R.id.shoppingcart_empty_view).getVisibility());
        assertEquals(View.GONE, CartScreens.list(cart).getVisibility());
    }

    @Test
    public void aSwipedItemIsRemovedOnlyOnceTheUserSaysSo() {
        CartScreens.add(1002, 10021, 1);
        CartScreens.add(1008, 10081, 1);
        ShoppingCartActivity cart = CartScreens.openCart(main);

        CartScreens.swipeLeft(cart, CartScreens.row(cart, "Ceramic mug set"));
        assertEquals("Ceramic mug set", CartScreens.dialogMessage());
        // The neutral button closes the dialog without removing anything, so both lines remain.
        CartScreens.tapDialog(DialogInterface.BUTTON_NEUTRAL);
        assertEquals(2, ShopBackend.cartLines(TestLogin.PHONE).size());
        // the row slides back
        assertEquals(0f, CartScreens.row(cart, "Ceramic mug set").findViewById(R.id.shoppingcart_salepage_item_view).getTranslationX(), 0f);

        CartScreens.swipeLeft(cart, CartScreens.row(cart, "Ceramic mug set"));
        CartScreens.tapDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Collections.singletonList("1002/10021 x1"), ShopBackend.cartLines(TestLogin.PHONE));
        List<String> rows = CartScreens.rows(cart);
        // After removal the mug's title still appears in the row texts, but after the "Add one
        // more" text.
        assertTrue(rows.toString(), rows.indexOf("Ceramic mug set") > rows.indexOf("Add one more"));
    }

    @Test
    public void anItemMovesToTheFavourites() {
        CartScreens.add(1002, 10021, 1);
        CartScreens.add(1008, 10081, 1);
        ShoppingCartActivity cart = CartScreens.openCart(main);

        CartScreens.tap(CartScreens.row(cart, "Striped cotton tee"), R.id.item_cancel_btn);
        // The negative button moves the item: it leaves the backend cart, and its sale page id
        // 1002 is stored in FavoriteStore.
        CartScreens.tapDialog(DialogInterface.BUTTON_NEGATIVE);

        assertEquals(Collections.singletonList("1008/10081 x1"), ShopBackend.cartLines(TestLogin.PHONE));
        assertTrue(new FavoriteStore(cart).contains(1002));
        List<String> rows = CartScreens.rows(cart);
        // The remaining item still shows, and the moved one now appears after the "Add one more"
        // text.
        assertTrue(rows.toString(), rows.contains("Ceramic mug set") && rows.indexOf("Striped cotton tee") > rows.indexOf("Add one more"));
    }

    @Test
    public void anOrderOverTheShippingLimitCannotGoOn() {
        // Fifteen pans, three dresses and five of sale page 1005 put the total over the order
        // limit.
        CartScreens.add(1007, 10071, 15);
        CartScreens.add(1003, 10031, 3);
        CartScreens.add(1005, 10051, 5);
        ShoppingCartActivity cart = CartScreens.openCart(main);

        assertEquals("The total is over the $30,000 limit for this order. Remove some items to check out.",
                ((TextView) cart.findViewById(R.id.bottom_error_text)).getText().toString());
        // Besides the error text, tapping Next step leaves the cart's sale page fragment in the
        // content frame, so checkout does not go on.
        AppHost.tapText(cart.getWindow().getDecorView(), "Next step");
        assertTrue(cart.getSupportFragmentManager().findFragmentById(R.id.shoppingcart_content_frame)
                instanceof ShoppingCartCheckSalePageFragment);
    }

    /**
     * Reads the quantity field of the row found by its title.
     */
    private static String qty(ShoppingCartActivity cart, String title) {
        return ((TextView) CartScreens.row(cart, title).findViewById(R.id.item_qty_number)).getText().toString();
    }
}
