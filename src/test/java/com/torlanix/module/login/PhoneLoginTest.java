/*
 * Covers the phone-number step of the login screen for a number the reset backend does not know.
 * That number is told it is not registered, gets an SMS code, and sets a password. The setup
 * resets the backend and logs out, and the teardown closes every login screen and logs out again.
 * Helpers stack: openLogin reaches the screen, and toCodeStep carries a number to the code step.
 * Further tests check the refusals along the way: a malformed number, a wrong code and a password
 * with other characters.
 */
package com.torlanix.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import com.torlanix.AppHost;
import com.torlanix.MainActivity;
import com.torlanix.R;
import com.torlanix.TorlaNixApp;
import com.torlanix.module.base.navigation.SchemeNavigator;
import com.torlanix.session.TestLogin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import shopbackend.ShopBackend;

/**
 * Job 8.1: logging in or registering by phone number on the login screen, the SMS code, the
 * password to set, and the rules these steps check.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {

    /**
     * A number of the 09-plus-eight-digits form that is not a member after reset, so tapping login
     * takes the registration path.
     */
    private static final String NEW_PHONE = "0955100001";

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

    /**
     * Null arguments open the plain login screen from a freshly started main activity.
     */
    private static LoginScreen openLogin() {
        MainActivity main = AppHost.start();
        SchemeNavigator.navigateToLogin(main, null, null);
        return LoginScreen.openedFrom(main);
    }

    /** A new number is told it is not registered, verified by SMS code, and given a password. */
    private static LoginScreen toCodeStep(String phone) {
        LoginScreen login = openLogin();
        login.type(R.id.id_et_phone, phone).tap(R.id.id_btn_login);
        // The not-registered dialog must be accepted before the code is sent. The SMS text shown
        // on the page confirms the code step.
        assertEquals(phone + " is not registered yet. We will send it a verification code.", login.dialog());
        login.answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(AppHost.visibleTexts(login.activity()).contains("A verification code was sent by SMS to"));
        return login;
    }

    @Test
    public void registersANewNumberWithTheSmsCodeAndAPassword() {
        LoginScreen login = toCodeStep(NEW_PHONE);
        // The right code is read from the backend for this number, which moves the screen on to
        // the password rule.
        login.type(R.id.id_et_checksum, ShopBackend.verificationCode(NEW_PHONE)).tap(R.id.id_btn_next);
        assertTrue(AppHost.visibleTexts(login.activity()).contains("Set a password of 6 to 20 letters or digits."));

        login.type(R.id.id_et_passwd, "newpass1").tap(R.id.id_btn_finish);

        // Finishing the screen and being logged in mark a completed registration.
        assertTrue(login.activity().isFinishing());
        assertTrue(TorlaNixApp.getInstance().isLoggedIn());
        login.closeIfFinished();
        // The new member can log in with the password set.
        TestLogin.logOut();
        TestLogin.as(AppHost.start(), NEW_PHONE, "newpass1");
    }

    @Test
    public void refusesANumberNotOfTheForm09AndEightDigits() {
        LoginScreen login = openLogin();
        // 912345678 has nine digits and no leading 0, so it fails the form check. No code exists
        // for it on the backend and the password field never appears, which shows the check runs
        // before any request.
        login.type(R.id.id_et_phone, "912345678").tap(R.id.id_btn_login);

        assertEquals("Please enter a mobile number of 10 digits starting with 09.", login.dialog());
        assertNull(ShopBackend.verificationCode("912345678"));
        assertFalse(login.shows(R.id.id_et_passwd));
    }

    @Test
    public void aWrongSmsCodeIsRefusedAndTheStepStays() {
        LoginScreen login = toCodeStep(NEW_PHONE);
        // Picks a code certain to differ from the real one: 1234, or 4321 when the real code
        // happens to be 1234.
        String wrong = "1234".equals(ShopBackend.verificationCode(NEW_PHONE)) ? "4321" : "1234";
        login.type(R.id.id_et_checksum, wrong).tap(R.id.id_btn_next);

        assertEquals("The verification code is not correct.", login.dialog());
        // After the refusal the code field is still shown and nobody is logged in.
        assertTrue(login.shows(R.id.id_et_checksum));
        assertFalse(TorlaNixApp.getInstance().isLoggedIn());
    }

    @Test
    public void aPasswordOfOtherCharactersIsRefusedBeforeItIsSent() {
        LoginScreen login = toCodeStep(NEW_PHONE);
        login.type(R.id.id_et_checksum, ShopBackend.verificationCode(NEW_PHONE)).tap(R.id.id_btn_next);
        // abc_1234 has 8 characters, inside the 6-to-20 length, so only the underscore breaks the
        // letters-or-digits rule.
        login.type(R.id.id_et_passwd, "abc_1234").tap(R.id.id_btn_finish);

        assertEquals("The password must be 6 to 20 letters or digits.", login.dialog());
        assertFalse(TorlaNixApp.getInstance().isLoggedIn());
    }
}
