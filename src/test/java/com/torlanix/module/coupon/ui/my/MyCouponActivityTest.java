/*
 * Checks the member's own e-coupon screen, opened from a push message. setUp starts and resets the
 * backend and logs in before every test, so the screen always has an owner. The first test
 * collects two coupons through the repository, one by id and one by code. It then reads each
 * card's texts and follows the taps to the detail and the list screens. The second test opens the
 * screen with no coupons and follows the empty state's link.
 */
package com.torlanix.module.coupon.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.torlanix.AppHost;
import com.torlanix.MainActivity;
import com.torlanix.coupon.CouponScreens;
import com.torlanix.module.coupon.CouponComponent;
import com.torlanix.module.coupon.service.CouponRepository;
import com.torlanix.module.coupon.ui.detail.DetailActivity;
import com.torlanix.module.coupon.ui.list.CouponListActivity;
import com.torlanix.session.TestLogin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import shopbackend.ShopBackend;

/**
 * Job 11.4: the member's e-coupons, opened from a push message: a ticket for each unused
 * e-coupon with its use period's end, leading to its detail, and a row leading to the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class MyCouponActivityTest {

    /**
     * Kept only for setUp's login; the tests work on the activity the push opens.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        ShopBackend.start();
        ShopBackend.reset();
        main = AppHost.start();
        TestLogin.asMember(main);
    }

    @After
    public void tearDown() {
        TestLogin.logOut();
    }

    private static String inDays(int days) {
        // Worked example: days = 45 gives 45 × 24 × 60 × 60 × 1000 = 3,888,000,000 ms, which is
        // past int range. The 24L makes the whole product long. The date is formatted in the
        // default time zone, as the card's date must be for the check to match.
        return new SimpleDateFormat("yyyy/MM/dd").format(new Date(System.currentTimeMillis() + days * 24L * 60 * 60 * 1000));
    }

    private static Activity openMyECoupons() {
        // The push type is "MyECoupon" with no further arguments. AppHost.follow returns the
        // activity that push started.
        return AppHost.follow(CouponScreens.tapPush("MyECoupon", null, null));
    }

    @Test
    public void theMembersECouponsShowWithTheirUsePeriodsEnd() {
        CouponRepository coupons = CouponComponent.getInstance().getCouponService();
        // Collected through the repository instead of the list screen, so only the my-coupons
        // screen is driven through its views.
        CouponScreens.complete(coupons.collectCoupon(601, false));
        CouponScreens.complete(coupons.applyCouponCode("SUMMER300"));

        Activity mine = openMyECoupons();

        assertTrue(mine instanceof MyCouponActivity);
        // The card's texts are checked in order: amount, minimum, kind, end. The end is counted
        // from today, 45 days for coupon 601 and 30 days for the SUMMER300 code, so the check
        // holds whatever day it runs.
        assertEquals(Arrays.asList("NT$100", "Orders over NT$1000", "E-coupon", "Use by " + inDays(45)),
                AppHost.visibleTexts(CouponScreens.card(mine, "NT$100")));
        assertEquals(Arrays.asList("NT$300", "Orders over NT$2000", "E-coupon", "Use by " + inDays(30)),
                AppHost.visibleTexts(CouponScreens.card(mine, "NT$300")));

        // Tapping the amount text inside its own card taps the card as a whole.
        CouponScreens.tapIn(mine, "NT$300", "NT$300");
        // Only the class named by the started intent is checked; the detail screen itself is not
        // launched.
        assertEquals(DetailActivity.class.getName(), AppHost.activityFor(shadowOf(mine).getNextStartedActivity()));
        AppHost.tap(mine, "See more e-coupons");
        assertEquals(CouponListActivity.class.getName(), AppHost.activityFor(shadowOf(mine).getNextStartedActivity()));
    }

    @Test
    public void aMemberWithoutECouponsIsSentToFindSome() {
        Activity mine = openMyECoupons();

        // With no coupons collected after the reset, the empty text replaces the tickets.
        assertTrue(AppHost.shows(mine, "You have no e-coupons yet."));
        AppHost.tap(mine, "Find e-coupons");
        assertEquals(CouponListActivity.class.getName(), AppHost.activityFor(shadowOf(mine).getNextStartedActivity()));
    }
}
