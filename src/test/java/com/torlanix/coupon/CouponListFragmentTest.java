/*
 * Tests for the store coupon list opened from the sidebar, with its "All coupons" and "My coupons"
 * tabs. setUp starts and resets the shop backend, logs out and starts the app into main, so each
 * test begins logged out on a fresh main screen. day() formats a date relative to now as the list
 * prints it, and the detail tests reuse it to build the same use period. The "my" tab asks for a
 * login first, then lists the member's coupons with used ones under a later header.
 */
package com.torlanix.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torlanix.AppHost;
import com.torlanix.MainActivity;
import com.torlanix.retrofit.TorlaNixApiClient;
import com.torlanix.session.TestLogin;
import com.torlanix.sidebar.newsidebar.Sidebar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import shopbackend.ShopBackend;

/**
 * Job 10.1: the store coupons from the sidebar, all coupons and the member's own (the "my" tab
 * asks for a login first).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class CouponListFragmentTest {

    /**
     * JUnit builds a new instance for each test, so every test gets the main activity its own
     * setUp started.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        ShopBackend.start();
        ShopBackend.reset();
        TestLogin.logOut();
        main = AppHost.start();
    }

    @After
    public void tearDown() {
        TestLogin.logOut();
    }

    /** The shop's date (GMT+8) this many days from now, as the list shows it. */
    static String day(int days) {
        // The pattern matches the list's dates, for example "Use from yyyy/MM/dd to yyyy/MM/dd".
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        // The zone is fixed at GMT+8, so the expected date does not depend on the machine's time
        // zone.
        format.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        // 24L makes the product a long. In int, day(330) would need 330 × 86,400,000 =
        // 28,512,000,000 ms, far beyond the int maximum of 2,147,483,647.
        return format.format(new Date(System.currentTimeMillis() + days * 24L * 60 * 60 * 1000));
    }

    @Test
    public void theSidebarListsEveryCouponWithItsLimitAndUsePeriod() {
        Sidebar.tap(main, "Store coupons");

        List<String> texts = AppHost.visibleTexts(main);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("All coupons", "My coupons",
                "Free drink with any purchase", "Limited to 100", "Use from " + day(-10) + " to " + day(60),
                "App download gift: 10% off in store", "Limited to 300", "Use from " + day(-30) + " to " + day(90),
                "Birthday treat", "Use from " + day(-60) + " to " + day(330))));
        // an unlimited coupon shows no count
        assertFalse(texts.contains("Limited to 1000"));
    }

    @Test
    public void theMyTabAsksForLoginThenListsTheMembersCouponsUsedOnesLast() {
        Sidebar.tap(main, "Store coupons");
        AppHost.tap(main, "My coupons");

        // Logged out, the tab shows its empty state with a login prompt.
        assertTrue(AppHost.shows(main, "You have no coupons"));
        assertTrue(AppHost.shows(main, "Log in to see the coupons you collected."));
        CouponScreens.logInFrom(main, TestLogin.PHONE, TestLogin.PASSWORD);
        // The coupons are taken and used straight through the API client, not through the screens.
        CouponScreens.call(TorlaNixApiClient.takeCoupon(702));
        CouponScreens.call(TorlaNixApiClient.useCoupon(701, null, null));
        // Returns to main before the texts are read.
        AppHost.comeBackTo(main);

        List<String> texts = AppHost.visibleTexts(main);
        // the member's own coupons (taken, and the member coupons every member holds), the used one last
        assertEquals(texts.toString(), Arrays.asList("App download gift: 10% off in store", "Birthday treat",
                "Used coupons", "Free drink with any purchase"), names(texts));
    }

    /** The coupon names and the section header among a list's texts, in order. */
    private static List<String> names(List<String> texts) {
        // Keeps only the four known labels, in the order the screen lists them. Any other text is
        // dropped and repeats are kept.
        List<String> names = new ArrayList<>();
        for (String text : texts) {
            if (text.equals("Used coupons") || text.equals("Free drink with any purchase") || text.equals("Birthday treat")
                    || text.equals("App download gift: 10% off in store")) {
                names.add(text);
            }
        }
        return names;
    }
}
