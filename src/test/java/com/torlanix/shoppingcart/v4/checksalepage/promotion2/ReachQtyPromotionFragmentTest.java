/*
 * Seeds a cart line of two pieces, opens the cart and taps its promotion rows. The test follows a
 * reach-quantity row into a page that lists the offer's items and the cart's count. Adding one
 * more item there must update both the backend cart and the counts, and the notice link must open
 * the rules. A total-quantity row is checked only through the Intent it starts, which must carry
 * the promotion id and the shopping-cart flag.
 */
package com.torlanix.shoppingcart.v4.checksalepage.promotion2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.torlanix.AppHost;
import com.torlanix.MainActivity;
import com.torlanix.R;
import com.torlanix.promote.v2.PromoteActivity;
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
import java.util.List;

import shopbackend.ShopBackend;

/**
 * Job 6.4: the cart's promotion rows: a reach-quantity offer opens its page of qualifying items
 * (with the cart's progress and the rules), the other offers open the promotion screen for the
 * cart.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class ReachQtyPromotionFragmentTest {

    private MainActivity main;

    @Before
    public void setUp() {
        ShopBackend.start();
        ShopBackend.reset();
        main = AppHost.start();
        TestLogin.asMember(main);
        // Two pieces leave the cart one short of the any-3 offer, which is why the offer page
        // first reports 2 items in the offer.
        CartScreens.add(1002, 10021, 2);
    }

    @After
    public void tearDown() {
        TestLogin.logOut();
    }

    @Test
    public void theReachQuantityOfferListsItsItemsAndFillsTheCart() {
        ShoppingCartActivity cart = CartScreens.openCart(main);
        CartScreens.tap(CartScreens.row(cart, "Bundle price"), R.id.promotion_layout);

        Activity offer = AppHost.follow(cart);
        List<String> texts = AppHost.visibleTexts(offer);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("2 items in the offer", "Any 3 for NT$999",
                "Striped cotton tee", "Ceramic mug set", "Cold brew coffee 1 L")));

        // a third piece meets the offer
        View mug = AppHost.findText(offer.getWindow().getDecorView(), "Ceramic mug set");
        // The title is a leaf view, so the loop climbs its parents until one holds an add button;
        // the first ancestor that holds one is this item's row, so the click goes to the mug and
        // not to another item.
        while (mug.findViewById(R.id.shoppingcart_reachqty_add_shoppingcart) == null) {
            mug = (View) mug.getParent();
        }
        mug.findViewById(R.id.shoppingcart_reachqty_add_shoppingcart).performClick();
        AppHost.settle();
        // The mug comes in as its own line of one, bringing the cart to three pieces, so the page
        // now shows the offer as met.
        assertEquals(Arrays.asList("1002/10021 x2", "1008/10081 x1"), ShopBackend.cartLines(TestLogin.PHONE));
        assertTrue(AppHost.visibleTexts(offer).containsAll(Arrays.asList("3 items in the offer", "3 items")));

        offer.findViewById(R.id.shoppingcart_pomote_notice).performClick();
        AppHost.settle();
        Activity rules = AppHost.follow(offer);
        assertTrue(AppHost.visibleTexts(rules).containsAll(Arrays.asList("Offer rules", "Any 3 for NT$999",
                "Pick any three of these for NT$999.")));
    }

    @Test
    public void aTotalQuantityOfferOpensThePromotionScreenForTheCart() {
        ShoppingCartActivity cart = CartScreens.openCart(main);
        CartScreens.tap(CartScreens.row(cart, "Buy 2"), R.id.promotion_layout);

        // getNextStartedActivity returns the recorded intent without launching it, so only the
        // target and the extras are checked, not the promotion screen itself.
        Intent next = shadowOf(cart).getNextStartedActivity();
        assertEquals(PromoteActivity.class.getName(), AppHost.activityFor(next));
        // The defaults of 0 and false make a missing extra fail these checks instead of passing
        // them by chance.
        assertEquals(502, next.getIntExtra("promoteactivity.promotionid", 0));
        assertTrue(next.getBooleanExtra("promoteactivity.isshoppingcart", false));
    }
}
