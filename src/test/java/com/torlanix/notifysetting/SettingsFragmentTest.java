/*
 * Checks that the settings' push and e-mail switches change their state on the backend. Push
 * switches are keyed by the device's stored id once a token is refreshed. E-mail switches need a
 * logged-in member, so a guest's tap opens the login screen, and the result is delivered by hand
 * before the member's settings are loaded. The cleanup closes login screens, logs out and resets
 * the backend.
 */
package com.torlanix.notifysetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.torlanix.AppHost;
import com.torlanix.AppPreferences;
import com.torlanix.MainActivity;
import com.torlanix.R;
import com.torlanix.gcm.PushDevice;
import com.torlanix.gcm.ShadowPlayServices;
import com.torlanix.module.login.LoginScreen;
import com.torlanix.session.TestLogin;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.LinkedHashMap;
import java.util.Map;

import shopbackend.ShopBackend;

/** Job 15.2: the push and e-mail switches of the settings, sent to the backend. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPlayServices.class)
public class SettingsFragmentTest {

    @After
    public void cleanUp() {
        LoginScreen.closeAll();
        TestLogin.logOut();
        // The backend keeps the switches a test changed, so it is reset after each test.
        ShopBackend.reset();
    }

    @Test
    public void eachPushSwitchTurnsItsOwnPushOffOnTheBackend() {
        AppHost.start();
        // Refreshing the token registers the device with the backend. The value read by getTitle
        // is the key its push switches are stored under.
        PushDevice.refreshToken();
        String guid = new AppPreferences().getTitle();
        SettingsScreen settings = SettingsScreen.open(AppHost.start());

        // Maps each row label to the backend's switch name. LinkedHashMap keeps the rows in this
        // order.
        Map<String, String> rows = new LinkedHashMap<>();
        rows.put("Customer service replies", "CustomerService");
        rows.put("Promotions", "Activity");
        rows.put("Price drops", "TraceList");
        rows.put("Order progress", "TradesOrder");
        rows.put("E-coupons", "ECoupon");
        // The off counter grows by one per row. After the third row, for example, exactly three
        // switches must read false, which shows each tap changed only its own switch.
        int off = 0;
        for (Map.Entry<String, String> row : rows.entrySet()) {
            assertTrue(row.getKey(), settings.isOn(row.getKey()));
            settings.tap(row.getKey());

            assertFalse(row.getKey(), settings.isOn(row.getKey()));
            Map<String, Boolean> switches = ShopBackend.pushSwitches(guid);
            assertEquals(row.getKey() + " " + switches, Boolean.FALSE, switches.get(row.getValue()));
            assertEquals("no other switch changed: " + switches, ++off, count(switches, false));
        }

        // A second tap on Promotions turns Activity back on.
        settings.tap("Promotions");
        assertEquals(Boolean.TRUE, ShopBackend.pushSwitches(guid).get("Activity"));
    }

    @Test
    public void aGuestIsAskedToLogInForEmailsAndAMembersChoiceIsSent() {
        MainActivity main = AppHost.start();
        SettingsScreen settings = SettingsScreen.open(main);

        settings.tap("Promotion e-mails");

        // The request code of the login started for a result is kept, so that result can be
        // delivered later.
        int request = shadowOf(main).peekNextStartedActivityForResult().requestCode;
        LoginScreen screen = LoginScreen.openedFrom(main);
        assertTrue("the guest's switch is left alone", settings.isOn("Promotion e-mails"));
        screen.type(R.id.id_et_phone, "0987654321").tap(R.id.id_btn_login);
        screen.type(R.id.id_et_passwd, "secret99").tap(R.id.id_btn_input_passwd);
        screen.closeIfFinished();
        // The result is delivered by hand with RESULT_OK, and this is what makes the settings load
        // the member's e-mail switches.
        shadowOf(main).callOnActivityResult(request, Activity.RESULT_OK, null);
        AppHost.settle();

        // Ben's e-mail settings come from the backend once he is logged in
        assertFalse(settings.isOn("Promotion e-mails"));
        assertFalse(settings.isOn("Price drop e-mails"));
        assertTrue(settings.isOn("Order e-mails"));

        settings.tap("Price drop e-mails");
        settings.tap("Order e-mails");

        // The two taps turn price drops on and orders off, while promotions stay off as loaded.
        // The backend keys these switches by phone number.
        Map<String, Boolean> sent = ShopBackend.emailSwitches("0987654321");
        assertEquals(Boolean.FALSE, sent.get("EDM"));
        assertEquals(Boolean.TRUE, sent.get("PriceReduction"));
        assertEquals(Boolean.FALSE, sent.get("TradesOrder"));
    }

    /**
     * Counts the switches equal to value; a null entry is never counted.
     */
    private static int count(Map<String, Boolean> switches, boolean value) {
        int count = 0;
        for (Boolean on : switches.values()) {
            count += on == value ? 1 : 0;
        }
        return count;
    }
}
