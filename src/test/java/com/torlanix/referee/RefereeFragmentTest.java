/*
 * Checks the referee screen, where a logged-in member picks a store, and optionally one of its
 * employees, and saves the choice as their referee. Tests log in through TestLogin, open the
 * screen from the settings row with open(), pick rows with tapRow(), and then check both the
 * dialogs shown and the value ShopBackend holds for the member's phone. After every test cleanUp
 * logs out and resets the backend, so a referee saved in one test does not carry over into the
 * next. The last test covers a guest, who is sent to the login screen, and a device with no
 * network, where the settings row only changes its subtitle.
 */
package com.torlanix.referee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.torlanix.AppHost;
import com.torlanix.MainActivity;
import com.torlanix.R;
import com.torlanix.data.model.referee.RefereeEmployeeListInfo;
import com.torlanix.data.model.referee.RefereeLocationListInfo;
import com.torlanix.module.login.LoginMainActivity;
import com.torlanix.notifysetting.SettingsScreen;
import com.torlanix.session.TestLogin;
import com.torlanix.sidebar.newsidebar.Sidebar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import shopbackend.ShopBackend;

/** Job 16.3: setting my referee from the settings, and what shows once one is set. */
@RunWith(RobolectricTestRunner.class)
public class RefereeFragmentTest {

    /**
     * Intent extra key through which the login screen receives the class name of the screen to
     * open once login succeeds.
     */
    private static final String LOGIN_TARGET =
            "com.torlanix.module.base.navigator.argument.provider.LoginPageArgumentProvider.RealFragment";

    @After
    public void cleanUp() {
        // Runs after every test, passed or failed, so each test begins logged out and with a reset
        // backend.
        TestLogin.logOut();
        ShopBackend.reset();
    }

    @Test
    public void aMemberSetsAStoreAndItsEmployeeAndIsThenOnlyToldWhoItIs() {
        MainActivity main = AppHost.start();
        TestLogin.asMember(main);
        FragmentActivity page = open(main);

        // Picking a store loads its staff; the header text confirms the employee list now belongs
        // to that store.
        tapRow(page, R.id.referee_location_listview, "Taipei flagship");
        assertNotNull(AppHost.findText(page.getWindow().getDecorView(), "Staff of Taipei flagship"));
        tapRow(page, R.id.referee_employee_listview, "Henry Tsai");
        AppHost.tapText(page.getWindow().getDecorView(), "Save my referee");

        AlertDialog saved = (AlertDialog) AppHost.dialogWithMessage("Your referee was saved.");
        // Confirming the success dialog closes the screen; settle lets that run before isFinishing
        // is checked.
        saved.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle();
        assertTrue("the screen closes", page.isFinishing());
        // The value ShopBackend holds for the member's phone is compared as one whole string.
        assertEquals("8001/2", ShopBackend.referee(TestLogin.PHONE));

        SettingsScreen settings = SettingsScreen.open(main);
        // Once a referee is set, the settings row's subtitle names both the store and the
        // employee.
        assertEquals("Your referee: Taipei flagship Henry Tsai", settings.subtitle("My referee"));
        Sidebar.tap(main, "My referee");
        assertNotNull(AppHost.dialogWithMessage("Your referee: Taipei flagship Henry Tsai"));
        // With a referee already held, the sidebar row shows only a dialog, so Robolectric records
        // no started activity and this returns null.
        assertNull("no referee screen this time", shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aStoreAloneIsEnoughAndOnlyTheChosenStoreIsHighlighted() {
        MainActivity main = AppHost.start();
        TestLogin.asMember(main);
        FragmentActivity page = open(main);

        // Saving before any store is chosen must be refused with a prompt.
        AppHost.tapText(page.getWindow().getDecorView(), "Save my referee");
        AlertDialog noStore = (AlertDialog) AppHost.dialogWithMessage("Please choose a store first.");
        noStore.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        tapRow(page, R.id.referee_location_listview, "Taipei flagship");
        // A second store tap replaces the first choice; only the later choice may keep the white
        // background.
        tapRow(page, R.id.referee_location_listview, "Xinyi store");
        assertTrue(highlighted(page, "Xinyi store"));
        assertTrue("the first choice is no longer highlighted", !highlighted(page, "Taipei flagship"));

        AppHost.tapText(page.getWindow().getDecorView(), "Save my referee");
        assertNotNull(AppHost.dialogWithMessage("Your referee was saved."));
        // Saved with a store and no employee; the expected string is again compared whole.
        assertEquals("8002/0", ShopBackend.referee(TestLogin.PHONE));
    }

    @Test
    public void aRefereeTheShopAlreadyHoldsIsKept() {
        MainActivity main = AppHost.start();
        TestLogin.asMember(main);
        FragmentActivity page = open(main);
        tapRow(page, R.id.referee_location_listview, "Taipei flagship");
        AppHost.tapText(page.getWindow().getDecorView(), "Save my referee");
        // the app's data cleared, as on a new install: the app no longer knows the referee
        AppHost.app().getSharedPreferences("com.torlanix.shared.preference", Context.MODE_PRIVATE).edit().clear().commit();

        page = open(main);
        tapRow(page, R.id.referee_location_listview, "Xinyi store");
        AppHost.tapText(page.getWindow().getDecorView(), "Save my referee");

        // The second save is refused: the screen stays open and the backend still holds the value
        // from the first save.
        assertNotNull(AppHost.dialogWithMessage("You already have a referee."));
        assertTrue(!page.isFinishing());
        assertEquals("8001/0", ShopBackend.referee(TestLogin.PHONE));
    }

    @Test
    public void aGuestLogsInFirstAndOfflineTheRowOnlySaysSo() {
        MainActivity main = AppHost.start();
        SettingsScreen settings = SettingsScreen.open(main);

        settings.tap("My referee");
        Intent login = shadowOf(main).getNextStartedActivity();
        // activityFor gives the class name of the activity the intent targets.
        assertEquals(LoginMainActivity.class.getName(), AppHost.activityFor(login));
        // The login intent names RefereeFragment as the screen to open after login.
        assertEquals(RefereeFragment.class.getName(), login.getStringExtra(LOGIN_TARGET));

        ConnectivityManager network = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to anything that asks
        // ConnectivityManager.
        shadowOf(network).setActiveNetworkInfo(null);
        settings.tap("My referee");
        // While offline the tap starts no activity; the row's subtitle gives the reason instead.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("Connect to the network to set your referee", settings.subtitle("My referee"));
    }

    /** Opens the referee screen from the settings' row, as a logged-in member. */
    private static FragmentActivity open(MainActivity main) {
        // Goes through the settings row, the same path a member takes; follow returns the activity
        // that the tap started.
        SettingsScreen.open(main).tap("My referee");
        FragmentActivity page = (FragmentActivity) AppHost.follow(main);
        // The referee screen is a fragment in content_frame; the assertion message prints whatever
        // fragment sits there.
        Fragment shown = page.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(String.valueOf(shown), shown instanceof RefereeFragment);
        return page;
    }

    /** Scrolls the list to the row showing this store or employee and taps it. */
    private static void tapRow(FragmentActivity page, int listId, String text) {
        ListView list = (ListView) page.findViewById(listId);
        View row = row(list, text);
        // The position is read back from the row view itself, so it is the adapter position even
        // after the list has scrolled.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        // Lets the work queued by the click, such as a highlight or a staff load, run before the
        // next lookup.
        AppHost.settle();
    }

    private static View row(ListView list, String text) {
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            // Store rows are matched on Name and employee rows on FullName; an item of any other
            // type would fail the cast.
            String name = item instanceof RefereeLocationListInfo ? ((RefereeLocationListInfo) item).Name
                    : ((RefereeEmployeeListInfo) item).FullName;
            if (text.equals(name)) {
                // Scrolls the matching item into view first, because only attached rows can be
                // returned as views.
                list.setSelection(i);
                AppHost.settle();
                // getChildAt counts only visible children, so the adapter index is offset by the
                // first visible position; for example, item 7 with first visible 5 is child 2.
                return list.getChildAt(i - list.getFirstVisiblePosition());
            }
        }
        // Fails with the list's visible texts when no item carries that name.
        throw new AssertionError("no row " + text + " in " + AppHost.visibleTexts(list));
    }

    private static boolean highlighted(FragmentActivity page, String store) {
        View row = row((ListView) page.findViewById(R.id.referee_location_listview), store);
        // A row counts as highlighted only when its background is a ColorDrawable of exactly
        // white; any other drawable or colour counts as not highlighted.
        return row.getBackground() instanceof ColorDrawable
                && ((ColorDrawable) row.getBackground()).getColor() == Color.WHITE;
    }
}
