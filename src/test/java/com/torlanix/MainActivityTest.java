/*
 * Runs the main activity under Robolectric and checks what it does with no input and on its first
 * few inputs. Each test starts it through AppHost, acts on its back key, dialogs, toolbar or
 * drawer, and then reads the activity's state, the started intents, toasts, and the tracking hits.
 * Shop state in ShopBackend is static and so outlives a test, which is why the @After method puts
 * the shop back to open.
 */
package com.torlanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.google.android.gms.analytics.Tracker;
import com.torlanix.data.model.appmain.Announcement;
import com.torlanix.data.ApiUrls;
import com.torlanix.searchview.SearchPageActivity;
import com.torlanix.shopapp.ShopMainFragment;
import com.torlanix.sidebar.newsidebar.ShopSidebarFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import shopbackend.ShopBackend;

/** Jobs 1.1, 1.2, 1.6 and 1.7: the start, the main shell and what it shows and sends on its own. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * aClosedShopIsToldAndTheAppLeaves sets the shop closed, and that static setting would
     * otherwise reach every later test in the run.
     */
    @After
    public void reopenShop() {
        ShopBackend.setShopOpen(true);
    }

    @Test
    public void startsIntoTheHomeTabsWithTheSidebarInTheDrawer() {
        // Both frames are looked up by id after start, so they must already be filled by the time
        // AppHost.start returns.
        MainActivity main = AppHost.start();

        Fragment content = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        Fragment drawer = main.getSupportFragmentManager().findFragmentById(R.id.left_drawer);
        assertTrue(content instanceof ShopMainFragment);
        assertTrue(drawer instanceof ShopSidebarFragment);
        // the home tabs, in AppConfig.tabNames order
        assertNotNull(AppHost.findText(main.getWindow().getDecorView(), "Home"));
        // Both tab titles must be on screen; findText gives null when a text is missing.
        assertNotNull(AppHost.findText(main.getWindow().getDecorView(), "All products"));
    }

    @Test
    public void backOnTheHomeScreenLeavesOnlyWhenPressedTwice() {
        MainActivity main = AppHost.start();

        // The first press only warns with a toast, and the second press within the same activity
        // finishes it.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals(main.getString(R.string.exit_press_back_again), ShadowToast.getTextOfLatestToast());

        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void showsTheShopsStartupNoticeOnce() {
        AppHost.start();

        AlertDialog notice = (AlertDialog) AppHost.dialogWithMessage("Welcome to the TorlaNix Select app!");
        assertNotNull(notice);
        notice.dismiss();

        // A second start in the same test must not bring the notice back, so whatever records that
        // it was shown has to outlive the first activity.
        AppHost.start();
        assertEquals(null, AppHost.dialogWithMessage("Welcome to the TorlaNix Select app!"));
    }

    @Test
    public void aForcedUpdateSendsToTheStoreAndCloses() {
        MainActivity main = AppHost.start();

        // An announcement whose action code is 101 comes up as a dialog with its message, and its
        // positive button leads to the store.
        main.onAction(announcement(101, "Please update"), 0);
        AlertDialog dialog = (AlertDialog) AppHost.dialogWithMessage("Please update");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The checks come after AppHost.settle so they see what the click set off.
        AppHost.settle();

        // getNextStartedActivity takes the intent off Robolectric's queue, so it can be read only
        // once.
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals("market://details?id=com.torlanix", store.getDataString());
        assertTrue(main.isFinishing());
    }

    @Test
    public void anOptionalUpdateCanBeDeclined() {
        MainActivity main = AppHost.start();

        // Code 103 gives a dialog that has a negative button, and declining through it leaves the
        // activity running with nothing started.
        main.onAction(announcement(103, "A new version is out"), 0);
        AlertDialog dialog = (AlertDialog) AppHost.dialogWithMessage("A new version is out");
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHost.settle();

        assertFalse(main.isFinishing());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aClosedShopIsToldAndTheAppLeaves() {
        // This must be set before start, because the closed notice comes up during startup.
        ShopBackend.setShopOpen(false);
        MainActivity main = AppHost.start();

        AlertDialog dialog = (AlertDialog) AppHost.dialogWithMessage(main.getString(R.string.shop_closed_message));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void theToolbarSearchOpensTheSearchPage() {
        MainActivity main = AppHost.start();

        main.findViewById(R.id.action_search).performClick();

        // peekNextStartedActivity reads the intent without taking it off the queue.
        Intent search = shadowOf(main).peekNextStartedActivity();
        assertEquals(SearchPageActivity.class.getName(), AppHost.activityFor(search));
    }

    @Test
    public void openingTheDrawerIsTrackedAsTheSidebarScreen() {
        MainActivity main = AppHost.start();
        // Clearing the hits here leaves only those sent by opening the drawer.
        Tracker.clearSentHits();

        AppHost.openDrawer(main);

        String sidebar = main.getString(R.string.ga_screen_name_sidebar_page);
        boolean sent = false;
        for (Map<String, String> hit : Tracker.getSentHits()) {
            // Any one hit whose screen-name field is the sidebar name is enough, so the flag is
            // OR-ed over all hits.
            sent |= sidebar.equals(hit.get("&cd"));
        }
        assertTrue("GA screen view " + sidebar + " in " + Tracker.getSentHits(), sent);
        boolean kept = false;
        // The same screen view must also appear in the shop backend's own record, where the key is
        // "cd" rather than "&cd".
        for (Map<String, String> hit : ShopBackend.trackingHits()) {
            kept |= sidebar.equals(hit.get("cd"));
        }
        assertTrue("the shop's own tracking got the screen view", kept);
    }

    /**
     * The message goes into the JSON without escaping, so it must not contain quotes or
     * backslashes. For example, (101, "Please update") gives
     * {"Actions":[{"Code":101,"Message":"Please update"}]}.
     */
    private static Announcement announcement(int code, String message) {
        return ApiUrls.gson.fromJson(
                "{\"Actions\":[{\"Code\":" + code + ",\"Message\":\"" + message + "\"}]}", Announcement.class);
    }
}
