/*
 * Checks the store-coupon use flow through the UI against ShopBackend. Each test starts on the
 * detail of coupon 702, already taken by the logged-in member. From there it uses the coupon,
 * shows its code again, or cancels, then checks both the screen and the backend's coupon record
 * for that member.
 */
package com.torlanix.coupon.using;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.torlanix.AppHost;
import com.torlanix.MainActivity;
import com.torlanix.coupon.CouponScreens;
import com.torlanix.retrofit.TorlaNixApiClient;
import com.torlanix.session.TestLogin;
import com.torlanix.sidebar.newsidebar.Sidebar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import shopbackend.ShopBackend;

/**
 * Job 10.3, the code path: using a taken store coupon from its detail shows the code to hand to
 * the staff; a used coupon shows its code again without being used twice.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponUsingFragmentTest {

    /**
     * Title of the list row that is tapped to open the taken coupon's detail.
     */
    private static final String WELCOME = "App download gift: 10% off in store";

    private Activity detail;

    @Before
    public void setUp() {
        // The backend is started and then reset, so every test begins from the same data.
        ShopBackend.start();
        ShopBackend.reset();
        MainActivity main = AppHost.start();
        TestLogin.asMember(main);
        // The coupon is taken through the API rather than the UI, before the list opens, so the
        // list already shows it as taken.
        CouponScreens.call(TorlaNixApiClient.takeCoupon(702));
        Sidebar.tap(main, "Store coupons");
        AppHost.tap(main, WELCOME);
        detail = AppHost.follow(main);
    }

    @After
    public void tearDown() {
        TestLogin.logOut();
    }

    @Test
    public void usingATakenCouponShowsItsCode() {
        AppHost.tap(detail, "Use coupon");
        assertTrue(CouponScreens.dialogTexts().contains("Use this coupon now?"));
        AppHost.tapDialog("OK");
        Activity using = AppHost.follow(detail);

        assertTrue(AppHost.shows(using, "APP10OFF"));
        assertTrue(AppHost.shows(using, "Show this code to the staff at the counter."));
        // A single record saying used, with the code, shows the coupon was used exactly once.
        assertEquals(Collections.singletonList("s702 used APP10OFF"), ShopBackend.coupons(TestLogin.PHONE));
    }

    @Test
    public void aUsedCouponShowsItsCodeAgainWithoutAnotherUse() {
        // Uses the coupon through the API. comeBackTo then brings the detail to the front again,
        // which is why it offers Show code.
        CouponScreens.call(TorlaNixApiClient.useCoupon(702, null, null));
        AppHost.comeBackTo(detail);

        AppHost.tap(detail, "Show code");
        Activity using = AppHost.follow(detail);

        assertTrue(AppHost.shows(using, "APP10OFF"));
        assertEquals(Collections.singletonList("s702 used APP10OFF"), ShopBackend.coupons(TestLogin.PHONE));
    }

    @Test
    public void cancellingTheConfirmationLeavesTheCouponUnused() {
        AppHost.tap(detail, "Use coupon");
        AppHost.tapDialog("Cancel");

        // follow returns null when no new activity started, so cancelling must open nothing.
        assertEquals(null, AppHost.follow(detail));
        assertEquals(Collections.singletonList("s702 taken"), ShopBackend.coupons(TestLogin.PHONE));
    }
}
