/*
 * Checks the login gate and the login page. setUp starts and resets the backend and logs out, so
 * every test begins as a guest. Tests tap the cart or ask for a member page, open the login screen
 * through LoginScreen.openedFrom, and log in with logInOn. They then read the intent started
 * afterwards. tearDown destroys leftover login screens before logging out.
 */
package com.torlanix.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.torlanix.AppHost;
import com.torlanix.MainActivity;
import com.torlanix.R;
import com.torlanix.TorlaNixApp;
import com.torlanix.ad.AppNavigator;
import com.torlanix.memberzone.v2.MemberZoneFragment;
import com.torlanix.module.base.FavoriteStore;
import com.torlanix.module.base.navigation.SchemeNavigator;
import com.torlanix.session.TestLogin;
import com.torlanix.session.UserSessionManager;
import com.torlanix.shoppingcart.v4.ShoppingCartActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import shopbackend.ShopBackend;

/**
 * Job 8.6: the login gate other screens go through (a logged-out tap on the cart opens the login
 * screen, then the page asked for), the login page's links, and logging out.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginGateTest {

    @Before
    public void setUp() {
        ShopBackend.start();
        ShopBackend.reset();
        TestLogin.logOut();
    }

    @After
    public void tearDown() {
        LoginScreen.closeAll();
        TestLogin.logOut();
    }

    private static void tapCart(MainActivity main) {
        // settle lets the click's work run, so the next started intent is there to read.
        main.findViewById(R.id.shoppingcart_button).performClick();
        AppHost.settle();
    }

    /**
     * A two-step login: phone, then the login button; password, then the password button. The
     * screen must finish when both steps are done.
     */
    private static void logInOn(LoginScreen login) {
        login.type(R.id.id_et_phone, TestLogin.PHONE).tap(R.id.id_btn_login);
        login.type(R.id.id_et_passwd, TestLogin.PASSWORD).tap(R.id.id_btn_input_passwd);
        assertTrue(login.activity().isFinishing());
    }

    @Test
    public void aLoggedOutTapOnTheCartOpensLoginThenTheCart() {
        MainActivity main = AppHost.start();
        tapCart(main);
        LoginScreen login = LoginScreen.openedFrom(main);
        logInOn(login);

        // The cart is started by the finished login screen, not by main, so it is followed from
        // the login activity.
        Activity cart = AppHost.follow(login.activity());
        assertTrue(cart instanceof ShoppingCartActivity);
        assertTrue(TorlaNixApp.getInstance().isLoggedIn());
    }

    @Test
    public void aLoggedInTapOnTheCartOpensTheCartAtOnce() {
        MainActivity main = AppHost.start();
        TestLogin.asMember(main);
        tapCart(main);

        Intent next = shadowOf(main).getNextStartedActivity();
        // Logged in, the tap starts the cart's own link at once, with no login host in between.
        assertEquals("shoppingcart", next.getData().getHost());
    }

    @Test
    public void aMembersPageAskedForWhileLoggedOutOpensAfterTheLogin() {
        MainActivity main = AppHost.start();
        // A member page asked for as a guest starts the login screen instead of the page.
        AppNavigator.openPage(main, MemberZoneFragment.class.getName(), new Bundle(), false);
        LoginScreen login = LoginScreen.openedFrom(main);
        logInOn(login);

        Intent next = shadowOf(login.activity()).getNextStartedActivity();
        // The page first asked for is carried through the login and started by the login screen.
        assertEquals(MemberZoneFragment.class.getName(), next.getStringExtra("com.torlanix.extra.targetName"));
    }

    @Test
    public void theLoginPageLinksToMemberRightsPrivacyAndTheBenefitsBanner() {
        MainActivity main = AppHost.start();
        SchemeNavigator.navigateToLogin(main, null, null);
        LoginScreen login = LoginScreen.openedFrom(main);

        login.tap(R.id.id_tv_memberright);
        Intent rights = shadowOf(login.activity()).getNextStartedActivity();
        assertEquals("com.torlanix.web.HtmlWebFragment", rights.getStringExtra("com.torlanix.extra.targetName"));
        // The member-benefits page is passed as inline HTML, not a URL.
        assertTrue(rights.getBundleExtra("com.torlanix.extra.targetArguments")
                .getString("com.torlanix.extra.html").startsWith("<h3>Member benefits</h3>"));
        login.tap(R.id.id_tv_privacy);
        Intent privacy = shadowOf(login.activity()).getNextStartedActivity();
        assertEquals("https://appservice.example/MyAccount/AppPrivacy?shopId=24096",
                privacy.getBundleExtra("com.torlanix.extra.targetArguments").getString("com.torlanix.extra.url"));
        assertTrue(login.shows(R.id.id_login_img));
        login.tap(R.id.id_login_img);
        Intent banner = shadowOf(login.activity()).getNextStartedActivity();
        // The default 0 makes a missing shopId fail the check.
        assertEquals(24096, banner.getIntExtra("com.torlanix.extra.shopId", 0));
    }

    @Test
    public void loggingOutEndsTheSessionAndTheCartAsksForLoginAgain() {
        MainActivity main = AppHost.start();
        TestLogin.asMember(main);
        FavoriteStore favourites = new FavoriteStore(main);
        // The member's favourites are loaded by the login, so item 1003 is present before logout.
        assertTrue(favourites.contains(1003));

        UserSessionManager.getInstance(main).logout();
        AppHost.settle();

        assertFalse(TorlaNixApp.getInstance().isLoggedIn());
        // The same store object no longer holds the favourite, so logout clears it.
        assertFalse(favourites.contains(1003));
        tapCart(main);
        // After logout, the cart tap sends the user to the login link again.
        assertEquals("login", shadowOf(main).getNextStartedActivity().getData().getHost());
    }
}
