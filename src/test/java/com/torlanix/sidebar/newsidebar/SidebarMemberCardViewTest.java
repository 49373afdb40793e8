/*
 * Checks the sidebar's member header in three states. Logged out, the login row opens the login
 * screen with no target, member pages are routed through the login with their fragment as the
 * target, and favourites open directly. Logged in, the header shows the member's name, the notify
 * button and a favourites dot, and the rows open in place. Logged in without favourites, the dot
 * stays hidden. Each test starts the app itself and logs out afterwards.
 */
package com.torlanix.sidebar.newsidebar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.torlanix.AppHost;
import com.torlanix.MainActivity;
import com.torlanix.R;
import com.torlanix.favorite.TraceListFragment;
import com.torlanix.memberzone.v2.MemberZoneFragment;
import com.torlanix.module.login.LoginMainActivity;
import com.torlanix.notify.NotifyFragment;
import com.torlanix.session.TestLogin;
import com.torlanix.web.ArgumentWebFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 2.2: the member header at the top of the sidebar. */
@RunWith(RobolectricTestRunner.class)
public class SidebarMemberCardViewTest {

    private static final String LOGIN_TARGET =
            "com.torlanix.module.base.navigator.argument.provider.LoginPageArgumentProvider.RealFragment";

    @After
    public void logOut() {
        TestLogin.logOut();
    }

    @Test
    public void loggedOutTheHeaderOffersTheLoginAndKeepsTheMemberPagesBehindIt() {
        MainActivity main = AppHost.start();
        View header = Sidebar.row(main, "Member login register");
        // The header's notify button stays hidden until a member is logged in.
        assertEquals(View.GONE, header.findViewById(R.id.sidebar_card_notify).getVisibility());

        Sidebar.tap(main, "Member login register");
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginMainActivity.class.getName(), AppHost.activityFor(login));
        // A plain login from the header carries no target, unlike the member rows below it.
        assertNull(login.getStringExtra(LOGIN_TARGET));

        Sidebar.tap(main, "Member zone");
        // Each getNextStartedActivity takes the intent from the tap just made, and only its login
        // target is checked.
        assertEquals(MemberZoneFragment.class.getName(), shadowOf(main).getNextStartedActivity().getStringExtra(LOGIN_TARGET));

        Sidebar.tap(main, "My orders");
        assertEquals(ArgumentWebFragment.class.getName(), shadowOf(main).getNextStartedActivity().getStringExtra(LOGIN_TARGET));

        // favourites kept on the device need no login
        Sidebar.tap(main, "Favourites");
        assertTrue(content(main) instanceof TraceListFragment);
    }

    @Test
    public void loggedInTheHeaderGreetsTheMemberAndOpensTheirPages() {
        MainActivity main = AppHost.start();
        TestLogin.asMember(main);

        // Once a member is logged in, the header row is found by the member's name instead of by
        // the login text.
        View header = Sidebar.row(main, "Amy Lin");
        assertEquals(View.VISIBLE, header.findViewById(R.id.sidebar_card_notify).getVisibility());
        // favouritesDot looks for the badge image inside the header's favourites entry.
        assertEquals("Amy has favourites", View.VISIBLE, favouritesDot(header).getVisibility());

        Sidebar.tap(main, "Member zone");
        assertTrue(content(main) instanceof MemberZoneFragment);

        Sidebar.tap(main, "Favourites");
        assertTrue(content(main) instanceof TraceListFragment);
        // The favourites list fills in after the fragment shows, so the test waits for one known
        // item before checking another.
        AppHost.await("Amy's favourites", () -> AppHost.findText(content(main).getView(), "Floral midi dress") != null);
        assertNotNull(AppHost.findText(content(main).getView(), "Cast iron pan 26 cm"));

        // The notify button is clicked directly rather than through Sidebar.tap, so the drawer is
        // closed by hand before the content is checked.
        Sidebar.row(main, "Amy Lin").findViewById(R.id.sidebar_card_notify).performClick();
        Sidebar.close(main);
        assertTrue(content(main) instanceof NotifyFragment);

        Sidebar.tap(main, "My orders");
        // When logged in, My orders starts a separate web page activity instead of swapping the
        // content fragment.
        Activity orders = AppHost.follow(main);
        assertNotNull("the orders page opens", orders);
        Fragment page = ((android.support.v4.app.FragmentActivity) orders).getSupportFragmentManager()
                .findFragmentById(R.id.content_frame);
        assertTrue(String.valueOf(page), page instanceof ArgumentWebFragment);
    }

    @Test
    public void aMemberWithoutFavouritesGetsNoFavouritesDot() {
        MainActivity main = AppHost.start();
        TestLogin.as(main, "0987654321", "secret99");

        View header = Sidebar.row(main, "Ben Chen");
        assertEquals(View.GONE, favouritesDot(header).getVisibility());
    }

    private static View favouritesDot(View header) {
        // Searching inside the favourites entry picks that entry's badge rather than a badge from
        // another part of the header.
        return header.findViewById(R.id.sidebar_login_trace_salepage_list).findViewById(R.id.sidebar_card_badge_img);
    }

    private static Fragment content(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }
}
