/*
 * Checks the sidebar's reward activities, the "My points" grid of a stamp card, its Gifts tab, and
 * SMS links to a single activity. setUp resets ShopBackend and starts the app without logging in,
 * so each test chooses its own login: the default member, a second account with no stamps, or
 * nobody. grid() reads the my-points recycler into the numbers it shows and the numbers drawn in
 * the finished colour. rowOf() climbs from a text up to its row, so labels are matched per gift.
 * The link tests check which screen or dialog each link ends on.
 */
package com.torlanix.rewardpoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torlanix.AppHost;
import com.torlanix.MainActivity;
import com.torlanix.R;
import com.torlanix.module.login.LoginMainActivity;
import com.torlanix.o2oshop.StoreScreens;
import com.torlanix.session.TestLogin;
import com.torlanix.sidebar.newsidebar.Sidebar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import shopbackend.ShopBackend;

/**
 * Job 12.1: the reward point activities and a member's points. The sidebar lists the shop's
 * activities; one opens on "My points", a grid with one stamp per point up to the dearest gift,
 * the stamps the member has filled in, and a button to all gifts once the member can take one;
 * the "Gifts" tab lists the gifts and which the member's points reach. An SMS link opens one
 * activity, behind the login.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardPointListFragmentTest {

    /**
     * Login intent extra naming the screen to open after login; the guest link test reads it from
     * the login activity's intent.
     */
    private static final String LOGIN_TARGET =
            "com.torlanix.module.base.navigator.argument.provider.LoginPageArgumentProvider.RealFragment";

    private MainActivity main;

    @Before
    public void setUp() {
        ShopBackend.start();
        ShopBackend.reset();
        // No login here, because the tests differ in who, if anyone, is logged in.
        main = AppHost.start();
    }

    @After
    public void tearDown() {
        TestLogin.logOut();
    }

    private Activity openTheStampCard() {
        Sidebar.tap(main, "Reward points");
        AppHost.tap(main, "Store stamp card");
        return AppHost.follow(main);
    }

    /** A day of the stand-in's calendar (days from now), as the screens write dates. */
    private static String day(int days) {
        // Now plus the given number of days as yyyy/MM/dd; the long literal keeps the milliseconds
        // from overflowing int.
        return new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(new Date(System.currentTimeMillis() + days * 86400000L));
    }

    /** The points of the my-points grid, and of them those drawn filled in (the stamps collected). */
    private static List<List<Integer>> grid(Activity detail) {
        RecyclerView grid = (RecyclerView) detail.findViewById(R.id.mypoint_recyclerview);
        List<Integer> points = new ArrayList<>();
        List<Integer> stamped = new ArrayList<>();
        // The finished colour is resolved from resources; a cell counts as stamped only when its
        // circle matches this colour exactly.
        int filled = detail.getResources().getColor(R.color.bg_point_finished);
        // Only attached children are read, so a grid longer than the screen reports only the cells
        // laid out.
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView cell = (TextView) grid.getChildAt(i).findViewById(R.id.rewardpoint_number);
            // Children with no number view are skipped, so only numbered cells are parsed.
            if (cell != null) {
                int point = Integer.parseInt(cell.getText().toString());
                points.add(point);
                // getCurrent gives the drawable for the cell's present state; it must be a
                // GradientDrawable, or the cast fails.
                GradientDrawable circle = (GradientDrawable) cell.getBackground().getCurrent();
                if (circle.getColor().getDefaultColor() == filled) {
                    stamped.add(point);
                }
            }
        }
        // Returns all points first, then the stamped ones; six cells with the first four filled
        // give [[1,2,3,4,5,6],[1,2,3,4]].
        return Arrays.asList(points, stamped);
    }

    @Test
    public void theMembersStampCardShowsItsStampsAndGifts() {
        TestLogin.asMember(main);
        Sidebar.tap(main, "Reward points");
        assertTrue(AppHost.shows(main, "Store stamp card"));
        assertTrue(AppHost.shows(main, "Taichung opening stamps"));

        AppHost.tap(main, "Store stamp card");
        Activity detail = AppHost.follow(main);
        assertTrue(AppHost.shows(detail, "My points"));
        assertTrue(AppHost.shows(detail, day(-30) + "~" + day(60)));
        assertTrue(AppHost.shows(detail, day(-30) + "~" + day(75)));
        // Amy has 4 of the 6 stamps the tote bag takes
        assertEquals(Arrays.asList(Arrays.asList(1, 2, 3, 4, 5, 6), Arrays.asList(1, 2, 3, 4)), grid(detail));
        assertTrue(AppHost.shows(detail, "See all gifts"));

        AppHost.tap(detail, "Gifts");
        View coldBrew = rowOf(detail, "Free cold brew");
        // The points label and the status label must both sit in the cold brew's own row.
        assertTrue(AppHost.findText(coldBrew, "3 points") != null && AppHost.findText(coldBrew, "Can redeem") != null);
        View toteBag = rowOf(detail, "Canvas tote bag");
        assertTrue(AppHost.findText(toteBag, "6 points") != null && AppHost.findText(toteBag, "Not enough points") != null);
    }

    private static View rowOf(Activity activity, String text) {
        View view = AppHost.findText(activity.getWindow().getDecorView(), text);
        while (view != null && !(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    @Test
    public void aMemberShortOfTheFirstGiftIsToldHowManyPointsAreMissing() {
        // Logs in with a second account whose grid is expected to have no filled stamps.
        TestLogin.as(main, "0987654321", "secret99");
        Activity detail = openTheStampCard();

        // Six cells with an empty stamped list.
        assertEquals(Arrays.asList(Arrays.asList(1, 2, 3, 4, 5, 6), Arrays.<Integer>asList()), grid(detail));
        assertTrue(AppHost.shows(detail, "3 more points to your first gift"));
        assertFalse(AppHost.shows(detail, "See all gifts"));
        // the button takes no taps
        assertFalse(detail.findViewById(R.id.reward_bottom_button_layout).isClickable());
    }

    @Test
    public void theSmsLinkOpensItsActivityForTheSignedInMember() {
        TestLogin.asMember(main);
        // Already logged in, so the link opens straight into the activity's detail fragment.
        Activity shown = AppHost.openLink("https://web.example/ref/24096/LocationRewardPoint/802");

        assertTrue(StoreScreens.content(shown) instanceof RewardPointDetailFragment);
        assertTrue(AppHost.shows(shown, "Taichung opening stamps"));
        assertTrue(AppHost.shows(shown, "2 more points to your first gift"));
    }

    @Test
    public void theSmsLinkAsksAGuestToLogInFirst() {
        Activity shown = AppHost.openLink("https://web.example/ref/24096/LocationRewardPoint/802");

        // Without a login, the link ends on the login activity, which carries the detail
        // fragment's name for after login.
        assertEquals(LoginMainActivity.class, shown.getClass());
        assertEquals(RewardPointDetailFragment.class.getName(), shown.getIntent().getStringExtra(LOGIN_TARGET));
    }

    @Test
    public void anActivityThatIsGoneIsToldAndLeadsBackHome() {
        TestLogin.asMember(main);
        // The activity in this link is expected to be unknown to the backend.
        Activity shown = AppHost.openLink("https://web.example/ref/24096/LocationRewardPoint/899");

        assertTrue(StoreScreens.dialogTexts().contains("This activity does not exist."));
        AppHost.tapDialog("OK");
        // Confirming the dialog starts MainActivity, which activityFor reads from the recorded
        // intent.
        assertEquals(MainActivity.class.getName(), AppHost.activityFor(shadowOf(shown).getNextStartedActivity()));
    }
}
