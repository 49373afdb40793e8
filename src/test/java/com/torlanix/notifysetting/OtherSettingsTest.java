/*
 * Opens the settings screen from a started main activity and checks its other rows. These are the
 * version subtitle, the rating link with and without a store that can resolve it, the privacy web
 * page, the image cache toast and the licences page. It also covers the hidden debug menu, whose
 * serial mode makes pages toast their serial. Activities started from a row are reached through
 * AppHost.follow or the shadow's next started intent. The teardown switches serial mode off.
 */
package com.torlanix.notifysetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.torlanix.AppHost;
import com.torlanix.MainActivity;
import com.torlanix.R;
import com.torlanix.licenses.LicensesFragment;
import com.torlanix.sidebar.newsidebar.Sidebar;
import com.torlanix.web.PrivacyWebFragment;

import debug.DebugTracer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 16.4: the settings' other rows and the hidden debug menu. */
@RunWith(RobolectricTestRunner.class)
public class OtherSettingsTest {

    /**
     * Serial mode lives on the DebugTracer singleton and outlasts a test, so it is turned off
     * after each one.
     */
    @After
    public void serialModeOff() {
        DebugTracer.getInstance().setEnabled(false);
    }

    @Test
    public void showsTheVersionAndRatingOpensTheStore() {
        MainActivity main = AppHost.start();
        SettingsScreen settings = SettingsScreen.open(main);

        assertEquals("2.25.0", settings.subtitle("Version"));
        settings.tap("Rate this app");

        // The rating row starts a market intent for the app's package.
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals("market://details?id=com.torlanix", store.getDataString());

        // on a device with no app store nothing opens
        shadowOf(AppHost.app()).checkActivities(true);
        settings.tap("Rate this app");
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void privacyOpensTheShopsPrivacyPage() {
        MainActivity main = AppHost.start();
        SettingsScreen.open(main).tap("Privacy statement");

        // The privacy row starts another activity, whose content frame holds the privacy fragment.
        // Its WebView loaded the privacy page with shopId 24096.
        FragmentActivity page = (FragmentActivity) AppHost.follow(main);
        Fragment shown = page.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(String.valueOf(shown), shown instanceof PrivacyWebFragment);
        assertEquals("https://appservice.example/MyAccount/AppPrivacy?shopId=24096",
                shadowOf(find(shown.getView(), WebView.class)).getLastLoadedUrl());
    }

    @Test
    public void clearingTheImageCacheIsConfirmed() {
        MainActivity main = AppHost.start();
        SettingsScreen.open(main).tap("Clear image cache");

        // The image cache row answers with a toast, and its latest text is checked.
        assertEquals("Image cache cleared", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theLicencesPageShowsTheBundledLicences() {
        MainActivity main = AppHost.start();
        SettingsScreen.open(main).tap("Open-source licences");

        FragmentActivity page = (FragmentActivity) AppHost.follow(main);
        Fragment shown = page.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(String.valueOf(shown), shown instanceof LicensesFragment);
        // The licences text view is read from the fragment's own view. It must contain the Apache
        // licence, and the page's title is the row's name.
        String licences = String.valueOf(((android.widget.TextView) shown.getView()
                .findViewById(R.id.fragment_settings_licenses_textview)).getText());
        assertTrue(licences, licences.contains("Apache License"));
        assertNotNull(AppHost.findText(page.getWindow().getDecorView(), "Open-source licences"));
    }

    @Test
    public void theHiddenMenuOffersSerialModeWhichShowsEachPagesSerial() {
        MainActivity main = AppHost.start();
        SettingsScreen.open(main);

        Toolbar toolbar = (Toolbar) main.findViewById(R.id.activity_main_toolbar);
        // The hidden menu item opens on a long press of its icon, not on a tap.
        toolbar.getMenu().findItem(R.id.action_hidden).getActionView().findViewById(R.id.main_icon).performLongClick();
        AppHost.settle();

        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView entries = options.getListView();
        // The list has one entry, serial mode, whose text matches the confirmation message that
        // follows.
        assertEquals("only serial mode in this build", 1, entries.getAdapter().getCount());
        assertEquals("Show page serial numbers?", String.valueOf(entries.getAdapter().getItem(0)));
        entries.performItemClick(null, 0, 0);
        AppHost.settle();

        // The positive button of that confirmation enables DebugTracer.
        AlertDialog serialMode = (AlertDialog) AppHost.dialogWithMessage("Show page serial numbers?");
        serialMode.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle();
        assertTrue(DebugTracer.getInstance().isEnabled());

        // With serial mode on, opening a product list from the sidebar toasts a message that
        // begins with its serial.
        Sidebar.tap(main, "Women");
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Product list serial"));
    }

    /**
     * Returns the first view of the given type found depth-first, the view itself included, or
     * null.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
