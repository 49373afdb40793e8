/*
 * Checks the cart's e-coupon choice. setUp logs in and collects coupon 601, whose minimum order is
 * NT$1000. A test fills the cart and opens it, then taps the cart's "No e-coupon used" row to open
 * the choice screen. From there it either picks a coupon and returns to the reloaded cart, or
 * finds the coupon listed as unusable. chooseFrom is the shared step between opening the cart and
 * reading the choice screen.
 */
package com.torlanix.module.coupon.ui.use.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.torlanix.AppHost;
import com.torlanix.MainActivity;
import com.torlanix.coupon.CouponScreens;
import com.torlanix.module.coupon.CouponComponent;
import com.torlanix.module.coupon.service.CouponRepository;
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
 * Job 11.6: choosing an e-coupon for the cart from the cart's e-coupon row; the choice reaches
 * the cart, which reloads with the discount. An e-coupon whose minimum the cart does not reach is
 * listed apart and cannot be chosen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class CouponOnlineUseActivityTest {

    private MainActivity main;

    @Before
    public void setUp() {
        ShopBackend.start();
        ShopBackend.reset();
        main = AppHost.start();
        TestLogin.asMember(main);
        CouponRepository coupons = CouponComponent.getInstance().getCouponService();
        // Every test starts with the NT$100 coupon already held by the member.
        CouponScreens.complete(coupons.collectCoupon(601, false));
    }

    @After
    public void tearDown() {
        TestLogin.logOut();
    }

    /** Opens the cart and, from its e-coupon row, the e-coupon choice. */
    private Activity chooseFrom(ShoppingCartActivity cart) {
        // The row is found by its own text, which is what the cart shows while no coupon is
        // applied.
        AppHost.tapText(CartScreens.row(cart, "No e-coupon used"), "No e-coupon used");
        // Returns the activity the cart started, which the caller expects to be the choice screen.
        return AppHost.follow(cart);
    }

    @Test
    public void theChosenECouponReachesTheCartWhichReloadsWithItsDiscount() {
        // One unit of item 1003, variant 10031. The assertions below need this cart to reach the
        // NT$100 coupon's minimum.
        CartScreens.add(1003, 10031, 1);
        ShoppingCartActivity cart = CartScreens.openCart(main);
        Activity choice = chooseFrom(cart);
        assertTrue(choice instanceof CouponOnlineUseActivity);
        assertTrue(AppHost.shows(choice, "E-coupons you can use"));
        assertTrue(AppHost.shows(choice, "Continue without an e-coupon"));

        CouponScreens.tapIn(choice, "NT$100", "NT$100");
        AppHost.tap(choice, "Use this e-coupon");
        // Confirming finishes the choice screen; comeBackTo resumes the cart, and that resume is
        // when it reloads.
        assertTrue(choice.isFinishing());
        AppHost.comeBackTo(cart);

        List<String> rows = CartScreens.rows(cart);
        // The rows are the message, so a failure shows the whole reloaded cart.
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList("E-coupon: $100 off", "E-coupon discount", "-$100")));
    }

    @Test
    public void anECouponUnderItsMinimumIsListedApartAndCannotBeChosen() {
        // A second coupon, 604, is collected, so the choice screen lists more than the NT$100
        // card.
        CouponScreens.complete(CouponComponent.getInstance().getCouponService().collectCoupon(604, false));
        // Item 1008, variant 10081, leaves the cart under the NT$1000 minimum, so the NT$100 card
        // moves to the unusable section.
        CartScreens.add(1008, 10081, 1);
        ShoppingCartActivity cart = CartScreens.openCart(main);
        Activity choice = chooseFrom(cart);

        assertTrue(AppHost.shows(choice, "E-coupons you cannot use on this order"));
        assertTrue(AppHost.visibleTexts(CouponScreens.card(choice, "NT$100")).toString(),
                AppHost.visibleTexts(CouponScreens.card(choice, "NT$100")).contains("Spend NT$1000 or more to use it"));
        CouponScreens.tapIn(choice, "NT$100", "NT$100");
        // Tapping the unusable card selects nothing: the submit button keeps its no-coupon text.
        assertEquals("Continue without an e-coupon", CouponScreens.text(choice,
                com.torlanix.R.id.coupon_online_use_submit_button));
    }
}
