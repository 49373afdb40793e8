/*
 * Drives the e-coupon list reached from the sidebar. Each test starts the main activity, logs in
 * if it needs to, and taps buttons inside coupon cards. It then checks two things: the texts on
 * screen and the coupons the shop backend holds for the test phone. setUp leaves every test
 * starting as a logged-out guest on a started and reset backend. tearDown logs out again and turns
 * the new-install flag off, because the welcome test turns it on before the app starts.
 */
package com.torlanix.module.coupon.ui.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.Toolbar;

import com.torlanix.AppHost;
import com.torlanix.MainActivity;
import com.torlanix.R;
import com.torlanix.coupon.CouponScreens;
import com.torlanix.session.TestLogin;
import com.torlanix.sidebar.newsidebar.Sidebar;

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
 * Job 11.1: the e-coupons from the sidebar, collecting one (a guest logs in first), the welcome
 * e-coupon of a new install, a collect the shop refuses, and the "how to use" page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class CouponListFragmentTest {

    /**
     * Assigned inside each test rather than in setUp, so a test can change install state before
     * AppHost.start runs.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        ShopBackend.start();
        // Reset follows start, so every test begins from the same backend coupon data whatever an
        // earlier test collected.
        ShopBackend.reset();
        TestLogin.logOut();
    }

    @After
    public void tearDown() {
        TestLogin.logOut();
        // Turned off here, not in the welcome test, so the flag reverts even when that test fails
        // partway.
        CouponScreens.installInfo(false);
    }

    private void openECoupons() {
        // The entry is found by its visible label, so changing that string breaks every test in
        // this class.
        Sidebar.tap(main, "E-coupons and key-in codes");
    }

    @Test
    public void aMemberCollectsAnECouponFromTheList() {
        main = AppHost.start();
        TestLogin.asMember(main);
        openECoupons();
        List<String> texts = AppHost.visibleTexts(main);
        // The list itself is the failure message, so a miss shows everything on screen. With the
        // install flag off, the first-download coupon sits among the unavailable ones.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("E-coupons to collect", "NT$100",
                "Orders over NT$1000", "Unavailable e-coupons", "First-download e-coupon", "Not available to you")));

        CouponScreens.tapIn(main, "NT$100", "Collect");

        // Exactly one record for the test phone shows that one collect reached the backend. The
        // card then reads Collected.
        assertEquals(Collections.singletonList("e601 EC601000001"), ShopBackend.coupons(TestLogin.PHONE));
        assertTrue(AppHost.visibleTexts(CouponScreens.card(main, "NT$100")).contains("Collected"));
    }

    @Test
    public void aGuestLogsInFirstAndTheECouponIsCollectedOnReturn() {
        main = AppHost.start();
        openECoupons();

        CouponScreens.tapIn(main, "NT$100", "Collect");
        // A guest's Collect raises a login prompt instead of calling the backend.
        assertEquals(Arrays.asList("Please log in first to collect coupons", "OK"), CouponScreens.dialogTexts());
        AppHost.tapDialog("OK");
        CouponScreens.logInFrom(main, TestLogin.PHONE, TestLogin.PASSWORD);

        // No second Collect tap happens after the login, so the record proves the pending collect
        // ran by itself on return.
        assertEquals(Collections.singletonList("e601 EC601000001"), ShopBackend.coupons(TestLogin.PHONE));
    }

    @Test
    public void theWelcomeECouponIsForANewInstallOncePerDevice() {
        // Set before AppHost.start, so the app is already a new install when it first runs.
        CouponScreens.installInfo(true);
        main = AppHost.start();
        TestLogin.asMember(main);
        openECoupons();

        CouponScreens.tapIn(main, "First-download e-coupon", "Collect");
        assertEquals(Collections.singletonList("e602 EC602000001"), ShopBackend.coupons(TestLogin.PHONE));

        TestLogin.logOut();
        // A second member on the same device finds the welcome coupon unavailable: it is limited
        // per device, not per member.
        TestLogin.as(main, "0922333444", "store5678");
        openECoupons();
        assertTrue(AppHost.visibleTexts(CouponScreens.card(main, "First-download e-coupon")).contains("Not available to you"));
    }

    @Test
    public void aCollectTheShopRefusesShowsItsMessage() {
        main = AppHost.start();
        TestLogin.asMember(main);
        openECoupons();

        // a code e-coupon is collected by its code only
        CouponScreens.tapIn(main, "NT$300", "Collect");

        assertEquals(Arrays.asList("Could not collect the e-coupon", "This e-coupon cannot be collected here.", "OK"),
                CouponScreens.dialogTexts());
        // The empty list shows the refusal left nothing half-collected for the phone.
        assertEquals(Collections.emptyList(), ShopBackend.coupons(TestLogin.PHONE));
    }

    @Test
    public void howToUseOpensTheShopsPage() {
        main = AppHost.start();
        openECoupons();

        Toolbar toolbar = (Toolbar) main.findViewById(R.id.activity_main_toolbar);
        // Runs the menu item's action as a tap would, without opening the overflow menu; flags 0
        // means no extra behaviour.
        toolbar.getMenu().performIdentifierAction(R.id.coupon_action_howtouse, 0);

        // The page is never started for real; only the URL in the started intent's argument bundle
        // is checked.
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals("https://appservice.example/V2/ECoupon/HowToUseForAndroid",
                page.getBundleExtra("com.torlanix.extra.targetArguments").getString("com.torlanix.extra.url"));
    }
}
