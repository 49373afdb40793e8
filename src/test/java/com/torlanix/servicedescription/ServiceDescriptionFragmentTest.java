/*
 * Opens the service description page from the settings screen's "Our services" row and checks
 * where its rows lead for a guest and for a member. open() first asserts that the page's content
 * frame holds ServiceDescriptionFragment. A guest's taps each start LoginMainActivity; for the
 * address book, the login intent also names the screen the tap was headed for. Logging out after
 * each test keeps a member's session from reaching the next one.
 */
package com.torlanix.servicedescription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.torlanix.AppHost;
import com.torlanix.MainActivity;
import com.torlanix.R;
import com.torlanix.module.login.LoginMainActivity;
import com.torlanix.notifysetting.SettingsScreen;
import com.torlanix.session.TestLogin;
import com.torlanix.web.LocationBookWebFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 16.2: the service description page from the settings, for a guest and for a member. */
@RunWith(RobolectricTestRunner.class)
public class ServiceDescriptionFragmentTest {

    /**
     * Key of the login intent's extra that, for the address-book row, holds
     * LocationBookWebFragment's class name.
     */
    private static final String LOGIN_TARGET =
            "com.torlanix.module.base.navigator.argument.provider.LoginPageArgumentProvider.RealFragment";

    @After
    public void logOut() {
        TestLogin.logOut();
    }

    @Test
    public void aGuestIsSentToTheLoginFromEachRow() {
        MainActivity main = AppHost.start();
        FragmentActivity page = open(main);
        View screen = page.getWindow().getDecorView();
        assertTrue(AppHost.visibleTexts(screen).contains("Join now"));

        AppHost.tapText(screen, "Join as a member");
        // getNextStartedActivity removes the intent it returns, so each check sees only the tap
        // just before it.
        assertEquals(LoginMainActivity.class.getName(), AppHost.activityFor(shadowOf(page).getNextStartedActivity()));

        AppHost.tapText(screen, "Shopping cart");
        assertEquals(LoginMainActivity.class.getName(), AppHost.activityFor(shadowOf(page).getNextStartedActivity()));

        AppHost.tapText(screen, "Address book");
        Intent login = shadowOf(page).getNextStartedActivity();
        assertEquals(LoginMainActivity.class.getName(), AppHost.activityFor(login));
        // Besides opening the login, the address-book row passes on where it was going.
        assertEquals(LocationBookWebFragment.class.getName(), login.getStringExtra(LOGIN_TARGET));
    }

    @Test
    public void aMemberHasNothingToJoinAndOpensTheAddressBook() {
        MainActivity main = AppHost.start();
        TestLogin.asMember(main);
        FragmentActivity page = open(main);
        View screen = page.getWindow().getDecorView();

        // A member sees no join prompt.
        assertTrue(!AppHost.visibleTexts(screen).contains("Join now"));
        AppHost.tapText(screen, "Join as a member");
        // For a member the join row starts nothing.
        assertNull(shadowOf(page).getNextStartedActivity());

        AppHost.tapText(screen, "Address book");
        // A member goes straight to the address book, with no login in between.
        FragmentActivity book = (FragmentActivity) AppHost.follow(page);
        Fragment shown = book.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(String.valueOf(shown), shown instanceof LocationBookWebFragment);
    }

    private static FragmentActivity open(MainActivity main) {
        SettingsScreen.open(main).tap("Our services");
        FragmentActivity page = (FragmentActivity) AppHost.follow(main);
        Fragment shown = page.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(String.valueOf(shown), shown instanceof ServiceDescriptionFragment);
        return page;
    }
}
