/*
 * Checks the gift lists reached from a stamp card, and how a tap on a gift depends on the member's
 * points. Each test resets the backend, logs a member in and opens the stamp card. row() climbs
 * from a text up to the view directly under the RecyclerView, so that status labels are matched
 * within one gift's row. The second test changes the balance in ShopBackend while the list is
 * open, then brings the list to the front again to show that the labels follow the new balance.
 */
package com.torlanix.rewardpoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torlanix.AppHost;
import com.torlanix.MainActivity;
import com.torlanix.o2oshop.StoreScreens;
import com.torlanix.rewardpoint.location.RewardLocationWizardFragment;
import com.torlanix.session.TestLogin;
import com.torlanix.sidebar.newsidebar.Sidebar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import shopbackend.ShopBackend;

/**
 * Job 12.2: the gifts of a reward activity. "See all gifts" lists every gift, a gift stamp of the
 * grid the gifts at its points; a gift the member's points reach opens its in-store screen, the
 * others take no tap; the balance is read again each time the list comes to the front.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardPointGiftListFragmentTest {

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

    /**
     * Reaches the stamp card's detail activity from the sidebar; the tests later tap it again
     * after opening other lists from it.
     */
    private Activity openTheStampCard() {
        Sidebar.tap(main, "Reward points");
        AppHost.tap(main, "Store stamp card");
        return AppHost.follow(main);
    }

    /** The list row showing this text. */
    private static View row(Activity activity, String text) {
        View view = AppHost.findText(activity.getWindow().getDecorView(), text);
        // Climbs until the next parent is the RecyclerView, so the whole row is returned; the
        // result is null when the text is not shown.
        while (view != null && !(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    @Test
    public void allGiftsAndTheGiftsOfOneStampLeadToTheGiftsTheMemberCanTake() {
        Activity detail = openTheStampCard();
        AppHost.tap(detail, "See all gifts");
        Activity all = AppHost.follow(detail);
        assertTrue(AppHost.shows(all, "All gifts"));
        // Each status label is searched inside its own gift's row, so a label in one row cannot
        // satisfy the check for another gift.
        assertNotNull(AppHost.findText(row(all, "Free cold brew"), "Can redeem"));
        assertNotNull(AppHost.findText(row(all, "Canvas tote bag"), "Not enough points"));
        AppHost.tap(all, "Canvas tote bag");
        // A gift that is out of reach takes the tap without starting any activity.
        assertNull(shadowOf(all).getNextStartedActivity());

        // the gift stamp at 6 points
        AppHost.tap(detail, "6");
        Activity atSix = AppHost.follow(detail);
        assertTrue(AppHost.shows(atSix, "Gifts for 6 points"));
        assertTrue(AppHost.shows(atSix, "Canvas tote bag"));
        // Only gifts at that stamp's points are listed, so the cold brew must be absent.
        assertTrue(!AppHost.shows(atSix, "Free cold brew"));

        // Goes back to the all-gifts activity opened earlier in this test.
        AppHost.tap(all, "Free cold brew");
        Activity wizard = AppHost.follow(all);
        assertTrue(StoreScreens.content(wizard) instanceof RewardLocationWizardFragment);
        assertTrue(AppHost.shows(wizard, "Free cold brew"));
        // The wizard shows the gift's name and the same identifier string that redeemGift is given
        // in the next test.
        assertTrue(AppHost.shows(wizard, "RP801G1"));
    }

    @Test
    public void theBalanceIsReadAgainWhenTheListComesBack() {
        Activity detail = openTheStampCard();
        AppHost.tap(detail, "See all gifts");
        Activity all = AppHost.follow(detail);
        assertNotNull(AppHost.findText(row(all, "Free cold brew"), "Can redeem"));

        // the cold brew is taken at a store counter meanwhile
        assertTrue(ShopBackend.redeemGift(TestLogin.PHONE, 801, "RP801G1"));
        // Brings the list back to the front; the labels can only change if the balance is read
        // again at that point.
        AppHost.comeBackTo(all);

        assertNotNull(AppHost.findText(row(all, "Free cold brew"), "Not enough points"));
        AppHost.tap(all, "Free cold brew");
        assertNull(shadowOf(all).getNextStartedActivity());
        // The backend reports one point left after the redemption.
        assertEquals(1, ShopBackend.rewardPoints(TestLogin.PHONE, 801));
    }
}
