/*
 * Tests for a store coupon's detail screen: its texts, taking it (a logged-out tap logs in and
 * then takes it without a second tap), the first-download coupon, a push that takes a coupon at
 * once, sharing through four channels, and a member coupon. setUp starts and resets the shop
 * backend and logs out, so every test begins with no session and no coupon taken. installInfo
 * decides whether this install counts as a first download, which makes the welcome coupon eligible
 * or not. tearDown logs out and sets installInfo back to false, so the next test starts as an
 * older install unless it sets otherwise.
 */
package com.torlanix.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.facebook.FacebookActivity;
import com.torlanix.AppHost;
import com.torlanix.MainActivity;
import com.torlanix.R;
import com.torlanix.session.TestLogin;
import com.torlanix.sidebar.newsidebar.Sidebar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.util.Arrays;
import java.util.Collections;

import shopbackend.ShopBackend;

/**
 * Job 10.2: a store coupon's detail, taking it (a logged-out tap logs in first, then takes it),
 * the first-download coupon's limits, and sharing it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class CouponDetailFragmentTest {

    /**
     * The first-download coupon's name, which the tests tap in the list and find in shared texts.
     */
    private static final String WELCOME = "App download gift: 10% off in store";
    private static final String SHARED_TEXT = "TorlaNix Select coupon: " + WELCOME + " http://";

    @Before
    public void setUp() {
        ShopBackend.start();
        ShopBackend.reset();
        TestLogin.logOut();
    }

    @After
    public void tearDown() {
        TestLogin.logOut();
        CouponScreens.installInfo(false);
    }

    /** Opens the store coupons from the sidebar and the detail of the coupon with this name. */
    static Activity openDetail(MainActivity main, String name) {
        // Reaches the detail the way a user does: sidebar, then the coupon's row, then the started
        // activity.
        Sidebar.tap(main, "Store coupons");
        AppHost.tap(main, name);
        return AppHost.follow(main);
    }

    @Test
    public void takingWhileLoggedOutLogsInFirstThenTakesTheCoupon() {
        CouponScreens.installInfo(true);
        MainActivity main = AppHost.start();
        Activity detail = openDetail(main, WELCOME);
        assertTrue(CouponScreens.texts(detail).toString(), CouponScreens.texts(detail).containsAll(Arrays.asList(
                WELCOME, "Limited to 300", "Use period",
                (CouponListFragmentTest.day(-30) + " - " + CouponListFragmentTest.day(90)).replace('/', '-'),
                "Thanks for downloading our app.", "Taipei flagship")));

        AppHost.tap(detail, "Take coupon");
        // Logging in resumes the take. The next assertions expect the coupon collected with no
        // second tap on "Take coupon".
        CouponScreens.logInFrom(detail, TestLogin.PHONE, TestLogin.PASSWORD);

        assertEquals("Coupon collected", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList("s702 taken"), ShopBackend.coupons(TestLogin.PHONE));
        // Once taken, the detail's button offers use instead of taking.
        assertTrue(AppHost.shows(detail, "Use coupon"));
    }

    @Test
    public void theFirstDownloadCouponIsNotForAnOlderInstall() {
        CouponScreens.installInfo(false);
        MainActivity main = AppHost.start();

        Activity detail = openDetail(main, WELCOME);

        assertTrue(AppHost.shows(detail, "Not eligible"));
        // An install that is not a first download shows the coupon as not eligible and disables
        // its status button.
        assertTrue(!detail.findViewById(R.id.coupon_detail_status_btn).isEnabled());
    }

    @Test
    public void theFirstDownloadCouponIsTakenOncePerDevice() {
        CouponScreens.installInfo(true);
        MainActivity main = AppHost.start();
        TestLogin.asMember(main);
        Activity detail = openDetail(main, WELCOME);
        AppHost.tap(detail, "Take coupon");
        assertEquals(Collections.singletonList("s702 taken"), ShopBackend.coupons(TestLogin.PHONE));

        TestLogin.logOut();
        // A second member on the same device signs in after the first has taken the coupon.
        TestLogin.as(main, "0987654321", "secret99");
        detail = openDetail(main, WELCOME);

        assertTrue(AppHost.shows(detail, "Not eligible"));
        // The second member is refused on the device and gets no coupon from the backend.
        assertEquals(Collections.emptyList(), ShopBackend.coupons("0987654321"));
    }

    @Test
    public void aPushTapWithTakingTakesTheCouponAtOnce() {
        MainActivity main = AppHost.start();
        TestLogin.asMember(main);

        // The push's "taking" argument makes opening it take the coupon immediately, with no tap
        // on the detail screen.
        Activity launched = CouponScreens.tapPush("Coupon", "702", "taking");
        Activity detail = AppHost.follow(launched);

        assertEquals("Coupon collected", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList("s702 taken"), ShopBackend.coupons(TestLogin.PHONE));
        assertTrue(AppHost.shows(detail, "Use coupon"));
    }

    @Test
    public void aCouponIsSharedByEachChannel() throws Exception {
        MainActivity main = AppHost.start();
        Activity detail = openDetail(main, WELCOME);

        Intent line = CouponScreens.share(detail, R.id.toolbar, R.id.action_navi_share, "LINE");
        assertTrue(line.getDataString().startsWith("line://msg/text/"));
        String lineText = URLDecoder.decode(line.getDataString().substring("line://msg/text/".length()), "utf-8");
        assertTrue(lineText, lineText.startsWith(SHARED_TEXT) && lineText.endsWith("/ref/24096/Coupon/9702"));

        Intent sms = CouponScreens.share(detail, R.id.toolbar, R.id.action_navi_share, "SMS");
        assertEquals(Intent.ACTION_SEND, sms.getAction());
        assertEquals(lineText, sms.getStringExtra(Intent.EXTRA_TEXT));

        Intent chooser = CouponScreens.share(detail, R.id.toolbar, R.id.action_navi_share, "Email");
        // Email goes through a chooser, and the mail intent is wrapped inside it as EXTRA_INTENT
        // with its own subject and wording.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("A coupon for you", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("TorlaNix Select has a coupon for you: " + WELCOME));

        Intent facebook = CouponScreens.share(detail, R.id.toolbar, R.id.action_navi_share, "Facebook");
        assertEquals(FacebookActivity.class.getName(), AppHost.activityFor(facebook));
        // The shared link sits in the "params" bundle nested inside the Facebook protocol's method
        // arguments.
        Bundle params = facebook.getBundleExtra("com.facebook.platform.protocol.METHOD_ARGS").getBundle("params");
        assertTrue(params.getString("link").endsWith("/ref/24096/Coupon/9702"));
    }

    @Test
    public void aMembersCouponOffersUseAtOnceAndNoSharing() {
        MainActivity main = AppHost.start();

        Activity detail = openDetail(main, "Free drink with any purchase");

        // A members' coupon is labelled "Members" and offers use at once, with no take step.
        assertTrue(AppHost.shows(detail, "Members"));
        assertTrue(AppHost.shows(detail, "Use coupon"));
        Toolbar toolbar = (Toolbar) detail.findViewById(R.id.toolbar);
        // Its share action is hidden from the toolbar.
        assertTrue(!toolbar.getMenu().findItem(R.id.action_navi_share).isVisible());
        // Opening the detail started no further activity.
        assertEquals(null, shadowOf(detail).getNextStartedActivity());
    }
}
