/*
 * Exercises the member zone dashboard under Robolectric: each test starts MainActivity, logs a
 * member in through TestLogin, opens the zone with MemberZoneScreens and reads or taps its rows,
 * then pops the intent that tap started from the shadow activity and checks its target and
 * arguments. Started intents queue up on the shadow, so tests drain the one that opening the zone
 * may produce before tapping; each later pop then belongs to the latest tap. The login chosen (the
 * default member, BEN or DORA) decides whether the zone redirects to the data page or shows the
 * store-member rows.
 */
package com.torlanix.memberzone.v2;

import static com.torlanix.memberzone.MemberZoneScreens.BEN;
import static com.torlanix.memberzone.MemberZoneScreens.BEN_PASSWORD;
import static com.torlanix.memberzone.MemberZoneScreens.DORA;
import static com.torlanix.memberzone.MemberZoneScreens.DORA_PASSWORD;
import static com.torlanix.memberzone.MemberZoneScreens.arguments;
import static com.torlanix.memberzone.MemberZoneScreens.target;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.torlanix.AppHost;
import com.torlanix.MainActivity;
import com.torlanix.R;
import com.torlanix.TorlaNixApp;
import com.torlanix.memberzone.MemberZoneScreens;
import com.torlanix.memberzone.MemberZoneSettingFragment;
import com.torlanix.session.TestLogin;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import shopbackend.ShopBackend;

/**
 * Job 9.1: the member zone dashboard: the card header, the order counts and entries, the menu
 * rows, the member rights and log out; a member whose data is incomplete gets the data page.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberZoneFragmentTest {

    @After
    public void tearDown() {
        TestLogin.logOut();
        ShopBackend.reset();
    }

    @Test
    public void aMemberSeesTheirCardOrdersAndRowsAndTheEntriesOpenTheirScreens() {
        MainActivity main = AppHost.start();
        TestLogin.asMember(main);

        MemberZoneFragment zone = MemberZoneScreens.open(main);
        // Pops whatever opening the zone started, so the first tap below reads its own intent and
        // not this one.
        shadowOf(main).getNextStartedActivity();
        // Each row comes back as one string with its texts joined by " | ", as the expected values
        // show; the list is changed in place by the remove below.
        List<String> rows = MemberZoneScreens.rows(zone);
        // the stand-in gives the birthday gift in the member's birthday month only
        rows.remove("Birthday gift | New");
        // Only the start of the header is fixed; the valid-until text after it is not compared.
        assertTrue(rows.get(0), rows.get(0).startsWith("Amy Lin | Gold | Valid until "));
        assertTrue(rows.get(1), rows.get(1).contains("$14,500 dollars"));
        // The order row is read as pairs of count and label: 1 to ship, 3 shipped, 2 arrived,
        // followed by the All orders entry.
        assertTrue(rows.get(1), rows.get(1).contains("1 | To ship | 3 | Shipped | 2 | Arrived | All orders"));
        // subList(2, size) skips the header and the order row, so this compares every remaining
        // menu row in order; an added, dropped or reordered row fails here.
        assertEquals(Arrays.asList("Open-card gift | New", "Reward points", "Member data | Not completed",
                "Level description", "Shop Q&A", "Address book", "Invoices", "Change password"),
                rows.subList(2, rows.size()));

        // opened taps the row and returns the class name the started intent targets.
        assertEquals("com.torlanix.web.ArgumentWebFragment", opened(main, zone, "All orders"));
        Intent messages = tap(main, zone, "Messages");
        assertEquals("com.torlanix.notify.NotifyFragment", target(messages));
        // The Messages entry reuses NotifyFragment and picks its tab through this argument, so the
        // target alone would not tell it apart from other notify screens.
        assertEquals("MemberMessage", arguments(messages).getString("com.torlanix.notifytab.tab"));
        assertEquals("com.torlanix.category.SalePageHistoryFragment", opened(main, zone, "Recently viewed"));
        assertEquals("com.torlanix.module.coupon.ui.my.MyCouponActivity", opened(main, zone, "My e-coupons"));
        Intent gift = tap(main, zone, "Open-card gift");
        assertEquals("com.torlanix.module.coupon.ui.detail.DetailActivity", target(gift));
        // The default of 0 makes a missing CouponId extra fail rather than pass by accident.
        assertEquals(604, gift.getIntExtra(
                "com.torlanix.module.base.navigator.argument.provider.CouponDetailArgumentProvider.CouponId", 0));
        assertEquals("com.torlanix.rewardpoint.RewardPointListFragment", opened(main, zone, "Reward points"));
        assertEquals(MemberZoneSettingFragment.class.getName(), opened(main, zone, "Member data"));
    }

    @Test
    public void aMemberProfilePushOpensTheMemberZone() {
        MainActivity main = AppHost.start();
        TestLogin.asMember(main);

        // A push of type MemberProfile with an empty value is tapped and the activity it starts is
        // followed.
        Activity zone = AppHost.follow(MemberZoneScreens.tapPush("MemberProfile", ""));

        assertTrue(MemberZoneScreens.content(zone) instanceof MemberZoneFragment);
    }

    @Test
    public void aMemberWithoutAnOpenCardGetsTheDataPageOpenedAtOnce() {
        MainActivity main = AppHost.start();
        TestLogin.as(main, BEN, BEN_PASSWORD);

        MemberZoneFragment zone = MemberZoneScreens.open(main);

        // For BEN the zone starts the data page by itself on opening, with no tap.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(MemberZoneSettingFragment.class.getName(), target(opened));
        assertTrue(MemberZoneScreens.rows(zone).contains("Member data | Not completed"));
    }

    @Test
    public void aStoreMemberStaysInTheZoneAndSeesTheirThirdPartyOrders() {
        MainActivity main = AppHost.start();
        TestLogin.as(main, DORA, DORA_PASSWORD);

        MemberZoneFragment zone = MemberZoneScreens.open(main);

        // Unlike BEN, DORA's zone starts nothing, so the queue is empty and the pop returns null.
        assertNull(shadowOf(main).getNextStartedActivity());
        List<String> rows = MemberZoneScreens.rows(zone);
        assertTrue(rows.toString(), rows.contains("Member data"));
        assertTrue(rows.toString(), rows.contains("Orders from our marketplace shop"));
    }

    @Test
    public void theOpenCardGiftOfAMemberWithoutACardAsksForTheirDataFirst() {
        MainActivity main = AppHost.start();
        TestLogin.as(main, BEN, BEN_PASSWORD);
        MemberZoneFragment zone = MemberZoneScreens.open(main);
        shadowOf(main).getNextStartedActivity();

        MemberZoneScreens.tap(zone, "Open-card gift");
        assertEquals("Fill in your member data first to get the open-card gift.", MemberZoneScreens.dialogMessage());
        // While the dialog is up no intent may have been started; the gift screen must wait for
        // the member's answer.
        assertNull("no gift opens", shadowOf(main).getNextStartedActivity());
        MemberZoneScreens.answer(DialogInterface.BUTTON_POSITIVE);

        // Answering positive sends the member to the data page instead of the gift.
        assertEquals(MemberZoneSettingFragment.class.getName(), target(shadowOf(main).getNextStartedActivity()));
    }

    @Test
    public void theMenuShowsTheMemberRightsAndLogsOut() {
        MainActivity main = AppHost.start();
        TestLogin.asMember(main);
        MemberZoneFragment zone = MemberZoneScreens.open(main);
        shadowOf(main).getNextStartedActivity();

        shadowOf(main).clickMenuItem(R.id.action_memberright);
        AppHost.settle();
        // The rights menu item starts HtmlWebFragment with the rights text passed as HTML in its
        // arguments.
        Intent rights = shadowOf(main).getNextStartedActivity();
        assertEquals("com.torlanix.web.HtmlWebFragment", target(rights));
        assertTrue(arguments(rights).getString("com.torlanix.extra.html").contains("Gold members save 5% on every order"));

        shadowOf(main).clickMenuItem(R.id.action_logout);
        AppHost.settle();
        // Log out asks first; nothing changes until the positive answer.
        assertEquals("Log out now?", MemberZoneScreens.dialogMessage());
        MemberZoneScreens.answer(DialogInterface.BUTTON_POSITIVE);

        // After the positive answer the app reports logged out and MainActivity is started again.
        assertFalse(TorlaNixApp.getInstance().isLoggedIn());
        assertEquals(MainActivity.class.getName(), target(shadowOf(main).getNextStartedActivity()));
    }

    /**
     * Taps the row with this text and pops the intent it started; the result is null if the tap
     * started nothing.
     */
    private static Intent tap(MainActivity main, MemberZoneFragment zone, String text) {
        MemberZoneScreens.tap(zone, text);
        return shadowOf(main).getNextStartedActivity();
    }

    private static String opened(MainActivity main, MemberZoneFragment zone, String text) {
        return target(tap(main, zone, text));
    }
}
