/*
 * Drives the login screen through the password step against the ShopBackend data. Before and after
 * each test, the backend is started and reset and the session is logged out, so no login carries
 * from one test to the next. Every test reaches the password step through toPasswordStep. The
 * cases are: a correct password that syncs the member code and favourites; four refused wrong
 * passwords followed by a fifth that ends the step; and a reset by SMS code whose new password is
 * then proven by a fresh login.
 */
package com.torlanix.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import com.torlanix.AppHost;
import com.torlanix.AppPreferences;
import com.torlanix.MainActivity;
import com.torlanix.R;
import com.torlanix.TorlaNixApp;
import com.torlanix.module.base.FavoriteStore;
import com.torlanix.module.base.navigation.SchemeNavigator;
import com.torlanix.session.TestLogin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import shopbackend.ShopBackend;

/**
 * Job 8.2 and the end of 8.1: a registered number logs in with its password, the member data and
 * favourites are synced; a forgotten password is reset by SMS code.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordLoginTest {

    @Before
    public void setUp() {
        // The backend is started and then reset, so every test begins from the same backend data,
        // including the registered member behind TestLogin.PHONE.
        ShopBackend.start();
        ShopBackend.reset();
        TestLogin.logOut();
    }

    @After
    public void tearDown() {
        // Closes every login screen a test left open before logging out, so the next test opens a
        // new one.
        LoginScreen.closeAll();
        TestLogin.logOut();
    }

    /**
     * Null arguments open the plain login screen. The registered number being shown on the page is
     * what confirms that the password step was reached.
     */
    private static LoginScreen toPasswordStep() {
        MainActivity main = AppHost.start();
        SchemeNavigator.navigateToLogin(main, null, null);
        LoginScreen login = LoginScreen.openedFrom(main);
        login.type(R.id.id_et_phone, TestLogin.PHONE).tap(R.id.id_btn_login);
        assertTrue(AppHost.visibleTexts(login.activity()).contains(TestLogin.PHONE));
        return login;
    }

    @Test
    public void logsInWithThePasswordAndSyncsMemberDataAndFavourites() {
        LoginScreen login = toPasswordStep();
        login.type(R.id.id_et_passwd, TestLogin.PASSWORD).tap(R.id.id_btn_input_passwd);

        // A finishing login activity is how success shows. The member code and the favourite ids
        // 1003 and 1007 come from the sync with the backend.
        assertTrue(login.activity().isFinishing());
        assertTrue(TorlaNixApp.getInstance().isLoggedIn());
        assertEquals("M0090001", new AppPreferences().getMemberCode());
        FavoriteStore favourites = new FavoriteStore(login.activity());
        assertTrue(favourites.contains(1003) && favourites.contains(1007));
    }

    @Test
    public void aWrongPasswordShowsTheShopsAnswerAndTheFifthEndsTheStep() {
        LoginScreen login = toPasswordStep();
        // Tries one to four each show the shop's refusal. The dialog must be answered with the
        // positive button before the next password can be typed.
        for (int i = 1; i <= 4; i++) {
            login.type(R.id.id_et_passwd, "wrong" + i + "x").tap(R.id.id_btn_input_passwd);
            assertEquals("The password is not correct.", login.dialog());
            login.answer(AlertDialog.BUTTON_POSITIVE);
        }
        // The fifth wrong password gets a message that names the number and asks for a reset, and
        // the member stays logged out.
        login.type(R.id.id_et_passwd, "wrong5x").tap(R.id.id_btn_input_passwd);

        assertEquals("Too many wrong passwords for " + TestLogin.PHONE + ". Please reset your password.", login.dialog());
        assertFalse(TorlaNixApp.getInstance().isLoggedIn());
    }

    @Test
    public void resetsAForgottenPasswordBySmsCode() {
        LoginScreen login = toPasswordStep();
        // The forgotten-password path is the link, a confirmation, the code read back from
        // ShopBackend for the number, and then a new password.
        login.tap(R.id.id_tv_forget_passwd);
        assertEquals("Reset your password with a verification code sent to your phone?", login.dialog());
        login.answer(AlertDialog.BUTTON_POSITIVE);
        login.type(R.id.id_et_checksum, ShopBackend.verificationCode(TestLogin.PHONE)).tap(R.id.id_btn_next);
        login.type(R.id.id_et_passwd, "fresh777").tap(R.id.id_btn_finish);

        assertTrue(login.activity().isFinishing());
        assertTrue(TorlaNixApp.getInstance().isLoggedIn());
        // The finished screen is closed and the session logged out, so TestLogin.as has to log in
        // again from the start with the new password.
        login.closeIfFinished();
        TestLogin.logOut();
        TestLogin.as(AppHost.start(), TestLogin.PHONE, "fresh777");
    }
}
