/*
 * Walks from the sidebar's reward points row into a stamp card, then its Gifts tab, then the
 * activity details link, and checks the details screen's fragment and texts. Before each test
 * setUp starts and resets the backend, starts the app and logs in a member; tearDown logs out
 * afterwards.
 */
package com.torlanix.reward.ui;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.torlanix.AppHost;
import com.torlanix.MainActivity;
import com.torlanix.o2oshop.StoreScreens;
import com.torlanix.session.TestLogin;
import com.torlanix.sidebar.newsidebar.Sidebar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import shopbackend.ShopBackend;

/**
 * Job 12.2, the activity's own page: the head of an activity's gifts tab opens its details,
 * read only: what it is, its dates, its stores and its notes.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardActivityDetailFragmentTest {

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

    private static String day(int days) {
        // Formats now plus the given number of days as yyyy/MM/dd. 86400000 is the number of
        // milliseconds in a day, and the long literal keeps the product from overflowing int. For
        // example, -30 gives the date thirty days ago.
        return new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(new Date(System.currentTimeMillis() + days * 86400000L));
    }

    @Test
    public void theGiftsTabsHeadOpensTheActivitysDetails() {
        Sidebar.tap(main, "Reward points");
        AppHost.tap(main, "Store stamp card");
        Activity card = AppHost.follow(main);
        AppHost.tap(card, "Gifts");
        AppHost.tap(card, "Activity details");
        Activity details = AppHost.follow(card);

        assertTrue(StoreScreens.content(details) instanceof RewardActivityDetailFragment);
        assertTrue(AppHost.shows(details, "Store stamp card"));
        assertTrue(AppHost.shows(details, "Check in at a store to get a stamp, one per day."));
        // Two date ranges must both be shown; they share the start thirty days back and end 60 and
        // 75 days ahead.
        assertTrue(AppHost.shows(details, day(-30) + "~" + day(60)));
        assertTrue(AppHost.shows(details, day(-30) + "~" + day(75)));
        // The stores come as one text: lines with bullet prefixes joined by a newline.
        assertTrue(AppHost.shows(details, "\u2022 Taipei flagship\n\u2022 Xinyi store"));
        assertTrue(AppHost.shows(details, "Stamps expire when the activity ends."));
    }
}
