/*
 * Drives the home-screen coupon pop-up through real app starts and logins against ShopBackend.
 * Each test picks the install state with CouponScreens.installInfo before the app starts. setUp
 * logs out so the app starts as a guest. A pop-up is recognised by its Get it now button, and
 * whatever it opens is taken with AppHost.follow. Coupons are collected through CouponComponent's
 * service rather than the UI, to move the app on to its next offer.
 */
package com.torlanix.ecoupon.promotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.torlanix.AppHost;
import com.torlanix.ContentFragmentHolder;
import com.torlanix.MainActivity;
import com.torlanix.coupon.CouponScreens;
import com.torlanix.module.coupon.CouponComponent;
import com.torlanix.module.coupon.service.ECouponPreferences;
import com.torlanix.module.coupon.ui.detail.DetailActivity;
import com.torlanix.session.TestLogin;
import com.torlanix.sidebar.newsidebar.Sidebar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import shopbackend.ShopBackend;

/**
 * Job 10.4: the coupon pop-up a member gets on the home screen (the welcome e-coupon of a new
 * install first, then the welcome store coupon, else new e-coupons, at most once a day), and the
 * sidebar's NEW marks, which go once the welcome coupons are collected.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class ECouponPresenterTest {

    @Before
    public void setUp() {
        ShopBackend.start();
        ShopBackend.reset();
        // Logging out first means no member from an earlier test is still signed in when the app
        // starts.
        TestLogin.logOut();
    }

    @After
    public void tearDown() {
        TestLogin.logOut();
        // Resets the install info to an older install, so a later test does not inherit a register
        // date from a new install.
        CouponScreens.installInfo(false);
    }

    /** Starts the app and logs the member in; the home screen then shows again, as after the login. */
    private static MainActivity homeAfterLogin() {
        MainActivity main = AppHost.start();
        TestLogin.asMember(main);
        // The pop-up appears when home comes back after the login, so the test brings home back to
        // the front.
        AppHost.comeBackTo(main);
        return main;
    }

    private static boolean popUpShows() {
        // Any dialog is not enough: only one with the Get it now button counts as the coupon
        // pop-up.
        return AppHost.dialog() != null && CouponScreens.dialogTexts().contains("Get it now");
    }

    @Test
    public void aNewInstallIsOfferedTheWelcomeECoupon() {
        // A register date set now makes this a new install, which gets the welcome e-coupon first.
        CouponScreens.installInfo(true);
        MainActivity main = homeAfterLogin();

        // The dialog's texts are checked in order: title, message, then the two buttons.
        assertEquals(Arrays.asList("Welcome gift", "An NT$150 e-coupon is waiting for you", "Later", "Get it now"),
                CouponScreens.dialogTexts());
        AppHost.tapDialog("Get it now");
        Activity detail = AppHost.follow(main);

        assertTrue(detail instanceof DetailActivity);
        assertTrue(AppHost.shows(detail, "App welcome NT$150"));
    }

    @Test
    public void anOlderInstallIsOfferedNewECouponsOnceADay() {
        CouponScreens.installInfo(false);
        MainActivity main = homeAfterLogin();

        assertEquals(Arrays.asList("NT$100 e-coupon", "New e-coupons are here: collect yours now", "Later", "Get it now"),
                CouponScreens.dialogTexts());
        AppHost.tapDialog("Get it now");
        Activity detail = AppHost.follow(main);
        assertTrue(AppHost.shows(detail, "NT$100 off orders over NT$1,000"));

        // A second start on the same day, brought to the front again, must show no pop-up, because
        // the offer was already made today.
        MainActivity again = AppHost.start();
        AppHost.comeBackTo(again);
        assertFalse(popUpShows());
    }

    @Test
    public void anOfferOnTheLastDayOfLastYearLeavesTodayANewDay() {
        CouponScreens.installInfo(false);
        // The last trigger goes on the last day of last year; getActualMaximum gives 365 or 366.
        // Its day-of-year is therefore never below today's, so the test fails if a new day is
        // judged by day-of-year alone.
        Calendar lastYear = Calendar.getInstance();
        lastYear.add(Calendar.YEAR, -1);
        lastYear.set(Calendar.DAY_OF_YEAR, lastYear.getActualMaximum(Calendar.DAY_OF_YEAR));
        new ECouponPreferences(AppHost.app()).setLastTrigger(lastYear.getTimeInMillis());

        homeAfterLogin();

        assertTrue(popUpShows());
    }

    @Test
    public void theWelcomeStoreCouponIsOfferedOnceTheWelcomeECouponIsCollected() {
        CouponScreens.installInfo(true);
        MainActivity main = AppHost.start();
        TestLogin.asMember(main);
        // Collecting e-coupon 602 through the service moves the new install on from the welcome
        // e-coupon to the welcome store coupon.
        CouponScreens.complete(CouponComponent.getInstance().getCouponService().collectCoupon(602, true));

        main = AppHost.start();
        List<String> popUp = CouponScreens.dialogTexts();
        assertEquals(Arrays.asList("Welcome gift", "A coupon for your first download is waiting for you", "Later",
                "Get it now"), popUp);
        AppHost.tapDialog("Get it now");
        Activity detail = AppHost.follow(main);

        // The store coupon opens in ContentFragmentHolder, not in the e-coupon DetailActivity.
        assertTrue(detail instanceof ContentFragmentHolder);
        assertTrue(AppHost.shows(detail, "App download gift: 10% off in store"));
    }

    @Test
    public void noPopUpForAGuest() {
        CouponScreens.installInfo(true);
        MainActivity main = AppHost.start();
        // There is no login here, only a return to the front, so the app sees a guest.
        AppHost.comeBackTo(main);

        assertFalse(popUpShows());
    }

    @Test
    public void theSidebarsNewMarksGoOnceTheWelcomeCouponsAreCollected() {
        CouponScreens.installInfo(true);
        MainActivity main = AppHost.start();
        // On a new install both rows show NEW before anyone logs in.
        assertNotNull(AppHost.findText(Sidebar.row(main, "E-coupons and key-in codes"), "NEW"));
        assertNotNull(AppHost.findText(Sidebar.row(main, "Store coupons"), "NEW"));
        TestLogin.asMember(main);

        CouponScreens.complete(CouponComponent.getInstance().getCouponService().collectCoupon(602, true));
        Sidebar.tap(main, "Store coupons");
        AppHost.tap(main, "App download gift: 10% off in store");
        Activity detail = AppHost.follow(main);
        // The store coupon is taken through the UI, while the e-coupon was collected through the
        // service.
        AppHost.tap(detail, "Take coupon");

        main = AppHost.start();
        assertNull(AppHost.findText(Sidebar.row(main, "E-coupons and key-in codes"), "NEW"));
        assertNull(AppHost.findText(Sidebar.row(main, "Store coupons"), "NEW"));
        // The backend shows e-coupon 602 with its code and store coupon 702 as taken.
        assertEquals(Arrays.asList("e602 EC602000001", "s702 taken"), ShopBackend.coupons(TestLogin.PHONE));
    }
}
