/*
 * Drives the cart screen against a freshly reset ShopBackend that already holds one item, then
 * checks the add-on strip in two ways. Tapping a card's cart button must reach the backend cart
 * and appear as a new cart row. Tapping the card's name must start the product page. Every test
 * rebuilds the backend, the app and the member login in setUp, and the card helper finds a card by
 * searching the strip's RecyclerView children for its title.
 */
package com.torlanix.shoppingcart.v4.checksalepage.buyextra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torlanix.AppHost;
import com.torlanix.MainActivity;
import com.torlanix.R;
import com.torlanix.product.ProductPageActivity;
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

import shopbackend.ShopBackend;

/** Job 6.3: the cart's "add one more" strip: a tap on a card's cart button adds it, a tap on the card opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class BuyExtraSalePageViewTest {

    private MainActivity main;

    @Before
    public void setUp() {
        // Starting and then resetting the backend gives each test the same catalogue and an empty
        // cart, so the cart-line assertion below can list the exact lines.
        ShopBackend.start();
        ShopBackend.reset();
        main = AppHost.start();
        TestLogin.asMember(main);
        // This single line is needed for the cart screen, and so its add-on strip, to have
        // content; it is the first entry in the later cart-line assertion.
        CartScreens.add(1002, 10021, 1);
    }

    @After
    public void tearDown() {
        TestLogin.logOut();
    }

    @Test
    public void anAddOnGoesIntoTheCartAndTheCartShowsIt() {
        ShoppingCartActivity cart = CartScreens.openCart(main);
        View strip = CartScreens.row(cart, "Add one more");
        assertTrue(AppHost.visibleTexts(strip).containsAll(Arrays.asList("Ceramic mug set", "$600", "$450")));

        CartScreens.tap(card(strip, "Ceramic mug set"), R.id.sale_page_add_cart);

        // The seeded line stays as it was, and the add-on arrives as a separate line with quantity
        // one rather than merging into it.
        assertEquals(Arrays.asList("1002/10021 x1", "1008/10081 x1"), ShopBackend.cartLines(TestLogin.PHONE));
        View line = CartScreens.row(cart, "Ceramic mug set");
        assertEquals("1", ((TextView) line.findViewById(R.id.item_qty_number)).getText().toString());
    }

    @Test
    public void anAddOnsCardOpensItsProductPage() {
        ShoppingCartActivity cart = CartScreens.openCart(main);
        View strip = CartScreens.row(cart, "Add one more");

        CartScreens.tap(card(strip, "Canvas tote bag"), R.id.sale_page_name);

        Activity product = AppHost.follow(cart);
        assertTrue(product instanceof ProductPageActivity);
        assertTrue(AppHost.visibleTexts(product).contains("Canvas tote bag"));
    }

    /** The card of the strip that shows this title. */
    private static View card(View strip, String title) {
        RecyclerView cards = (RecyclerView) strip.findViewById(R.id.buy_extra_sale_page_list);
        // Only children the RecyclerView has currently laid out are searched, so a card that is
        // off screen counts as missing and fails the test with the AssertionError below.
        for (int i = 0; i < cards.getChildCount(); i++) {
            if (AppHost.findText(cards.getChildAt(i), title) != null) {
                return cards.getChildAt(i);
            }
        }
        throw new AssertionError("no card shows " + title);
    }
}
