/*
 * Tests the SMS code step for a number the reset backend does not know. Time is simulated by
 * idling the paused main looper, so the 15-second and 30-second countdowns run without real
 * waiting. codeStep carries the number past the not-registered dialog, and waitSeconds advances
 * the clock. The tests check three things: the switch from waiting text to resend options, the
 * limit of five codes a day, and the disabled phone-call button.
 */
package com.torlanix.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.TextView;

import com.torlanix.AppHost;
import com.torlanix.MainActivity;
import com.torlanix.R;
import com.torlanix.module.base.navigation.SchemeNavigator;
import com.torlanix.session.TestLogin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import shopbackend.ShopBackend;

/**
 * Job 8.3: the SMS code step; other ways to get a code are offered after a countdown, a resent
 * code starts a new countdown, the shop's daily limit stops resending; verifying by a phone call
 * is offered only when the shop has a dial-in line.
 */
@RunWith(RobolectricTestRunner.class)
public class VerificationCodeTest {

    /**
     * A number the reset backend does not know, so entering it leads to the code step.
     */
    private static final String PHONE = "0955100002";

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
     * Accepting the not-registered dialog sends the first code and leaves the screen on the code
     * step.
     */
    private static LoginScreen codeStep() {
        MainActivity main = AppHost.start();
        SchemeNavigator.navigateToLogin(main, null, null);
        LoginScreen login = LoginScreen.openedFrom(main);
        login.type(R.id.id_et_phone, PHONE).tap(R.id.id_btn_login);
        login.answer(AlertDialog.BUTTON_POSITIVE);
        return login;
    }

    /**
     * Moves the main looper's clock forward so timers posted on it fire, then lets AppHost settle
     * whatever they started.
     */
    private static void waitSeconds(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        AppHost.settle();
    }

    /**
     * Reads a view's label. It assumes the id belongs to a TextView, or the cast fails.
     */
    private static String text(LoginScreen login, int id) {
        return ((TextView) login.find(id)).getText().toString();
    }

    @Test
    public void offersAResendAfterTheCountdownAndCountsDownAgain() {
        LoginScreen login = codeStep();
        assertFalse(login.find(R.id.id_tv_no_receive_sms).isEnabled());
        assertEquals("The SMS may take a moment. Other ways in 15 seconds.", text(login, R.id.id_tv_no_receive_sms));

        // Sixteen seconds is one past the 15-second countdown, so the text has changed and the
        // view can be tapped.
        waitSeconds(16);
        assertEquals("Did not get the SMS?", text(login, R.id.id_tv_no_receive_sms));
        login.tap(R.id.id_tv_no_receive_sms);
        assertTrue(login.shows(R.id.id_btn_resend_checksum));

        String firstCode = ShopBackend.verificationCode(PHONE);
        login.tap(R.id.id_btn_resend_checksum);
        // The resend asks the backend for a new code, so the stored code differs from the first.
        assertNotEquals(firstCode, ShopBackend.verificationCode(PHONE));
        // A resend starts a 30-second countdown shown in the label with the button disabled; 31
        // seconds later the label is plain and the button is enabled.
        assertEquals("Resend code(30)", text(login, R.id.id_btn_resend_checksum));
        assertFalse(login.find(R.id.id_btn_resend_checksum).isEnabled());

        waitSeconds(31);
        assertEquals("Resend code", text(login, R.id.id_btn_resend_checksum));
        assertTrue(login.find(R.id.id_btn_resend_checksum).isEnabled());
        // The resent code is the one that verifies the number.
        login.type(R.id.id_et_checksum, ShopBackend.verificationCode(PHONE)).tap(R.id.id_btn_next);
        assertTrue(login.shows(R.id.id_et_passwd));
    }

    @Test
    public void stopsResendingAtTheShopsDailyLimit() {
        LoginScreen login = codeStep();
        waitSeconds(16);
        login.tap(R.id.id_tv_no_receive_sms);
        // The first code and four resends are the shop's five codes a day.
        for (int i = 0; i < 4; i++) {
            // No dialog follows an allowed resend. Each one waits out its 30-second countdown,
            // because the button is disabled until then.
            login.tap(R.id.id_btn_resend_checksum);
            assertEquals(null, login.dialog());
            waitSeconds(31);
        }
        // This tap would be the sixth code for the number today, past the limit of five, so a
        // dialog appears and the button stays disabled under a stopped label.
        login.tap(R.id.id_btn_resend_checksum);

        assertEquals("Too many codes were asked for this number today.", login.dialog());
        assertEquals("Resend stopped", text(login, R.id.id_btn_resend_checksum));
        assertFalse(login.find(R.id.id_btn_resend_checksum).isEnabled());
    }

    @Test
    public void offersNoPhoneCallWhenTheShopHasNoDialInLine() {
        LoginScreen login = codeStep();
        waitSeconds(16);
        login.tap(R.id.id_tv_no_receive_sms);

        // With no dial-in line the phone-call button reads as unavailable and is disabled.
        assertEquals("Phone call verification is not available", text(login, R.id.id_btn_dial_verify));
        assertFalse(login.find(R.id.id_btn_dial_verify).isEnabled());
    }
}
