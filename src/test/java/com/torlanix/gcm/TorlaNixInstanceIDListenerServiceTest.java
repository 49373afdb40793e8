/*
 * Checks the push-token registration and the push-switch upgrade run at start. Tests register a
 * device with PushDevice.refreshToken, read the guid back with AppPreferences.getTitle, and ask
 * ShopBackend for the switches stored under that guid. The upgrade cases first switch every push
 * off through SettingsScreen, then rewrite "lastUpgradedAppVersion" in the app's shared
 * preferences and start the app again to see which switches it turns back on. ShadowPlayServices
 * makes Play Services look present so that registration happens at all.
 */
package com.torlanix.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.torlanix.AppHost;
import com.torlanix.AppPreferences;
import com.torlanix.AuthCookieStore;
import com.torlanix.MainActivity;
import com.torlanix.notifysetting.SettingsScreen;
import com.torlanix.session.TestLogin;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

import shopbackend.ShopBackend;

/** Job 15.4: registering or refreshing the push token, and the push switches an upgrade turns on. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPlayServices.class)
public class TorlaNixInstanceIDListenerServiceTest {

    @After
    public void cleanUp() {
        // Logging out and resetting the backend after each test keeps a login, guid or switch
        // state from reaching the next test.
        TestLogin.logOut();
        ShopBackend.reset();
    }

    @Test
    public void aTokenRefreshRegistersTheDeviceAndTheFirstStartTurnsEveryPushOn() {
        AppHost.start();

        PushDevice.refreshToken();

        // getTitle is where these tests read the registered guid back, and it must not be empty.
        String guid = new AppPreferences().getTitle();
        assertTrue("the backend handed out a guid", guid.length() > 0);
        assertNotNull("and a device cookie", AuthCookieStore.getInstance(AppHost.app()).getUauthCookie());
        assertTrue(new AppPreferences().hasGcmToken());

        // Started again now that a guid exists, so the start-up switch handling has a registered
        // device to work on.
        AppHost.start();
        Map<String, Boolean> switches = ShopBackend.pushSwitches(guid);
        assertNotNull(switches);
        // No switch may be false, because a first start turns every push on.
        assertFalse(switches.toString(), switches.containsValue(false));
        // A stored 225 is what theSameVersionSendsNothing relies on to leave every switch alone.
        assertEquals(225, prefs().getInt("lastUpgradedAppVersion", 0));
    }

    @Test
    public void aLoggedInMembersRefreshKeepsTheDeviceAndItsSwitches() {
        MainActivity main = AppHost.start();
        PushDevice.refreshToken();
        String guid = new AppPreferences().getTitle();
        main = AppHost.start();
        // The settings row "Promotions" is stored on the backend as the switch "Activity".
        SettingsScreen.open(main).turnOff("Promotions");
        assertEquals(Boolean.FALSE, ShopBackend.pushSwitches(guid).get("Activity"));

        // Logging in before the second refresh checks that a member's refresh keeps the stored
        // guid and its switches instead of registering a new device.
        TestLogin.asMember(main);
        PushDevice.refreshToken();

        assertEquals(guid, new AppPreferences().getTitle());
        assertEquals(Boolean.FALSE, ShopBackend.pushSwitches(guid).get("Activity"));
    }

    @Test
    public void anInstallFromBeforeVersionsWereRecordedUpgradesFrom16() {
        String guid = registeredWithEveryPushOff();
        // an install older than the recorded versions keeps only this key
        prefs().edit().remove("lastUpgradedAppVersion").putBoolean("com.torlanix.open.setting", true).commit();

        AppHost.start();

        Map<String, Boolean> switches = ShopBackend.pushSwitches(guid);
        // With no recorded version but the old setting key, the start counts from 16, so the step
        // for 17 (TradesOrder) and the step for 18 (ECoupon) both run. Switches that no step
        // touches stay off.
        assertEquals("on since 17", Boolean.TRUE, switches.get("TradesOrder"));
        assertEquals("on since 18", Boolean.TRUE, switches.get("ECoupon"));
        assertEquals("left as the user set it", Boolean.FALSE, switches.get("Activity"));
        assertEquals(Boolean.FALSE, switches.get("CustomerService"));
        assertEquals(225, prefs().getInt("lastUpgradedAppVersion", 0));
    }

    @Test
    public void anUpgradeFrom17TurnsOnlyTheECouponPushOn() {
        String guid = registeredWithEveryPushOff();
        // With 17 recorded, only the step for 18 runs.
        prefs().edit().putInt("lastUpgradedAppVersion", 17).commit();

        AppHost.start();

        Map<String, Boolean> switches = ShopBackend.pushSwitches(guid);
        assertEquals(Boolean.TRUE, switches.get("ECoupon"));
        assertEquals(Boolean.FALSE, switches.get("TradesOrder"));
    }

    @Test
    public void theSameVersionSendsNothing() {
        String guid = registeredWithEveryPushOff();

        AppHost.start();

        // The recorded version is already current, so the start changes no switch and all stay
        // off.
        assertFalse(ShopBackend.pushSwitches(guid).containsValue(true));
    }

    /** A registered device whose user switched every push off in the settings. */
    private static String registeredWithEveryPushOff() {
        AppHost.start();
        PushDevice.refreshToken();
        MainActivity main = AppHost.start();
        // These five rows cover every switch the backend holds for the device.
        SettingsScreen.open(main).turnOff("Customer service replies", "Promotions", "Price drops", "Order progress", "E-coupons");
        String guid = new AppPreferences().getTitle();
        // Guards the precondition: a switch left on here would make the later upgrade assertions
        // prove nothing.
        assertFalse(ShopBackend.pushSwitches(guid).containsValue(true));
        return guid;
    }

    private static SharedPreferences prefs() {
        // The app's own preference file, read directly so tests can set or check
        // lastUpgradedAppVersion.
        return AppHost.app().getSharedPreferences("com.torlanix.shared.preference", Context.MODE_PRIVATE);
    }
}
