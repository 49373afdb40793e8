/*
 * Opens a promotion by deep link and fills its basket through the page's product cards. It checks
 * what the basket shows and which lines reach the backend cart when the basket's Add to cart is
 * tapped. Each test starts and resets the backend first; afterwards the promotion screen is
 * stopped, ending its countdown, and any member is logged out. Guests are sent to the login screen
 * after adding, while members go to the shopping cart.
 */
package com.torlanix.promote.basket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.torlanix.AppHost;
import com.torlanix.MainActivity;
import com.torlanix.R;
import com.torlanix.promote.PromoteScreens;
import com.torlanix.session.TestLogin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import shopbackend.ShopBackend;

/**
 * Job 7.3, filling the basket of a promotion (the stand-in's member offer, the one promotion of
 * the second API) and adding it to the cart, as a guest and as a member.
 */
@RunWith(RobolectricTestRunner.class)
public class PromotionBasketTest {

    private static final String PROMOTION = "https://web.example/ref/24096/Promotion/505";

    /**
     * Set by each test so that leave() can stop it; it stays null when a test fails before opening
     * the page, which stop allows.
     */
    private Activity promotion;

    @Before
    public void emptyCarts() {
        ShopBackend.start();
        ShopBackend.reset();
    }

    @After
    public void leave() {
        PromoteScreens.stop(promotion);
        TestLogin.logOut();
    }

    @Test
    public void guestFillsTheBasketAndAddsItToTheCartBeforeLoggingIn() {
        AppHost.start();
        promotion = AppHost.openLink(PROMOTION);

        // The mug set goes into the basket straight away, while the blouse goes through its
        // options dialog.
        PromoteScreens.tapAdd(promotion, "Ceramic mug set");
        pickBlouse(promotion, 1);
        View basket = openBasket(promotion);
        assertTrue(AppHost.visibleTexts(basket).containsAll(Arrays.asList("$890", "Navy / M", "$450")));

        AppHost.tapText(basket, "Add to cart");

        // Lines are sorted so the check does not depend on the order the app sent them, and null
        // reads the guest cart.
        assertEquals(Arrays.asList("1001/10015 x1", "1008/10081 x1"), sorted(ShopBackend.cartLines(null)));
        // a guest's cart waits behind the login
        Intent next = shadowOf(promotion).getNextStartedActivity();
        assertEquals("login", next.getData().getHost());
    }

    @Test
    public void memberAddsTheBasketToTheCartAndSeesTheCart() {
        MainActivity main = AppHost.start();
        TestLogin.asMember(main);
        promotion = AppHost.openLink(PROMOTION);

        PromoteScreens.tapAdd(promotion, "Ceramic mug set");
        View basket = promotion.findViewById(R.id.basket_layout);
        // the offer's condition, as the stand-in works it out for a Gold member
        assertTrue(AppHost.visibleTexts(basket).contains("Spend NT$1"));
        AppHost.tapText(basket, "Add to cart");

        // A member's cart is read under the logged-in phone, and the member is taken to the
        // shopping cart screen.
        assertEquals(Collections.singletonList("1008/10081 x1"), ShopBackend.cartLines(TestLogin.PHONE));
        assertEquals("shoppingcart", shadowOf(promotion).getNextStartedActivity().getData().getHost());
    }

    @Test
    public void removedAndSoldOutProductsAreNotSent() {
        AppHost.start();
        promotion = AppHost.openLink(PROMOTION);

        PromoteScreens.tapAdd(promotion, "Ceramic mug set");
        View basket = openBasket(promotion);
        // Deleting the only item empties the basket; the wrap dress tapped next is not added, so
        // the basket still shows its empty hint.
        basket.findViewById(R.id.basket_list_item_delete).performClick();
        AppHost.settle();
        PromoteScreens.tapAdd(promotion, "Wrap dress");

        assertNotNull(AppHost.findText(basket, "Pick products to fill the basket."));
        AppHost.tapText(basket, "Add to cart");
        // With nothing to send, no cart line exists and no screen is started.
        assertEquals(Collections.emptyList(), ShopBackend.cartLines(null));
        assertNull(shadowOf(promotion).getNextStartedActivity());
    }

    @Test
    public void aLineOverThePurchaseLimitIsRefusedAndTheOthersAdded() {
        AppHost.start();
        promotion = AppHost.openLink(PROMOTION);

        PromoteScreens.tapAdd(promotion, "Ceramic mug set");
        // five Navy M blouses, the most one order may hold, and then one more
        pickBlouse(promotion, 5);
        pickBlouse(promotion, 1);
        // Two picks of the same SKU merge into one line of 6.
        assertTrue(AppHost.visibleTexts(openBasket(promotion)).contains("x6"));
        AppHost.tapText(promotion.findViewById(R.id.basket_layout), "Add to cart");

        // The over-limit blouse line is refused while the mug set is still added, and a toast
        // tells of the partial failure.
        assertEquals(Collections.singletonList("1008/10081 x1"), ShopBackend.cartLines(null));
        assertEquals("Some items could not be added to the cart.", ShadowToast.getTextOfLatestToast());
    }

    private static void pickBlouse(Activity promotion, int qty) {
        PromoteScreens.tapAdd(promotion, "Linen blouse");
        View options = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        AppHost.tapText(options, "Navy");
        AppHost.tapText(options, "M");
        // The quantity starts at 1, so qty - 1 plus clicks reach qty.
        for (int i = 1; i < qty; i++) {
            options.findViewById(R.id.addcart_btn_qty_plus).performClick();
        }
        AppHost.tapText(options, "Add to basket");
    }

    /** Slides the basket's item panel up, as its switch does. */
    private static View openBasket(Activity promotion) {
        View basket = promotion.findViewById(R.id.basket_layout);
        // The switch slides the item panel up so that its rows are laid out and can be read.
        basket.findViewById(R.id.basket_switch_layout).performClick();
        AppHost.settle();
        return basket;
    }

    private static List<String> sorted(List<String> lines) {
        // Sorts the given list in place and returns that same list.
        Collections.sort(lines);
        return lines;
    }
}
