/*
 * Robolectric tests of the store pairing screen opened from the sidebar. Each test starts and
 * clears the shop backend, signs the member in, opens the screen through pair(), feeds one beacon
 * sighting through StoreScreens.meetBeacon and waits in awaitTicks until the match view or the
 * not-supported view shows. Results are read from the screen, from dialog texts and from the store
 * the backend has bound to the member's phone. Any Bluetooth setting other than setUp's default
 * has to be made before pair(), as the no-Bluetooth test does.
 */
package com.torlanix.locationwizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.torlanix.AppHost;
import com.torlanix.MainActivity;
import com.torlanix.R;
import com.torlanix.o2oshop.StoreScreens;
import com.torlanix.session.TestLogin;
import com.torlanix.sidebar.newsidebar.Sidebar;

import org.altbeacon.beacon.Beacon;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import shopbackend.ShopBackend;

/**
 * Job 12.4: a member pairs with the store they stand in, from the sidebar's "Pair with a store".
 * The screen shows the member's code, ranges the shop's beacon and binds the member to the
 * store of the beacon at the counter; after five one-second ticks it shows the store found and a
 * way home, or that time is out. The device's Bluetooth and beacons are Robolectric's adapter and
 * the beacon library's ranging callback.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationWizardPairFragmentTest {

    private MainActivity main;

    /**
     * Order matters here: the backend is started and reset, and the process and Bluetooth state
     * are set, all before AppHost.start, because the login needs the started main activity.
     */
    @Before
    public void setUp() {
        ShopBackend.start();
        ShopBackend.reset();
        StoreScreens.newProcess();
        StoreScreens.bluetooth(true, true);
        main = AppHost.start();
        TestLogin.asMember(main);
    }

    @After
    public void tearDown() {
        // Beacon.setDistanceCalculator is a static on the beacon library's class, so it is cleared
        // to keep one test's calculator out of the next.
        AppHost.quit();
        Beacon.setDistanceCalculator(null);
        TestLogin.logOut();
    }

    /** Taps the sidebar's row; for a signed-in member the pairing opens on the main screen. */
    private Activity pair() {
        Sidebar.tap(main, "Pair with a store");
        assertTrue(StoreScreens.content(main) instanceof LocationWizardPairFragment);
        return main;
    }

    private static void awaitTicks(final Activity wizard) {
        // Either view ends the wait: the match view after a binding, the not-support view
        // otherwise. The time-out dialog is checked only after this returns.
        AppHost.await("the five ticks", () -> StoreScreens.visible(wizard, R.id.location_wizard_shop_match)
                || StoreScreens.visible(wizard, R.id.location_wizard_not_support));
    }

    @Test
    public void theBeaconAtTheCounterPairsTheMemberWithItsStore() {
        Activity wizard = pair();
        assertTrue(AppHost.shows(wizard, "M0090001"));
        assertTrue(AppHost.shows(wizard, "Looking for the store beacon…"));

        // The case that binds: store "8002" seen at -45. The backend then reports 8002 as the
        // store bound to TestLogin.PHONE.
        StoreScreens.meetBeacon(StoreScreens.SHOP_BEACON, "8002", -45);
        awaitTicks(wizard);

        assertEquals(Integer.valueOf(8002), ShopBackend.boundStore(TestLogin.PHONE));
        assertTrue(StoreScreens.visible(wizard, R.id.location_wizard_shop_match));
        assertFalse(AppHost.shows(wizard, "Looking for the store beacon…"));
        AppHost.tap(wizard, "Back to home");
        // "Back to home" is proven by the next activity the wizard started resolving to
        // MainActivity.
        assertEquals(MainActivity.class.getName(), AppHost.activityFor(shadowOf(wizard).getNextStartedActivity()));
    }

    @Test
    public void noStoreBeaconInTimeEndsInTheTimeOut() {
        Activity wizard = pair();

        // This uses the same beacon and store as the pairing test; only the third argument
        // changes, from -45 to -90. The test expects that sighting to bind nothing and to end in
        // the time-out.
        StoreScreens.meetBeacon(StoreScreens.SHOP_BEACON, "8002", -90);
        awaitTicks(wizard);

        assertTrue(StoreScreens.dialogTexts().contains("Time out"));
        assertTrue(StoreScreens.dialogTexts().contains("No store beacon was found in time. Please ask the staff for help."));
        assertTrue(AppHost.shows(wizard, "The store beacon was not found. Please ask the staff for help."));
        // After a time-out the way home must stay hidden.
        assertFalse(StoreScreens.visible(wizard, R.id.navigateToHome));
        assertNull(ShopBackend.boundStore(TestLogin.PHONE));
    }

    @Test
    public void aShopBeaconOfNoStoreIsRefusedAndTimesOut() {
        Activity wizard = pair();

        // The signal here matches the binding case (-45); only the store value differs. A refusal
        // is therefore due to the store and not to the signal.
        StoreScreens.meetBeacon(StoreScreens.SHOP_BEACON, "9999", -45);
        awaitTicks(wizard);

        assertTrue(StoreScreens.dialogTexts().contains("Time out"));
        assertNull(ShopBackend.boundStore(TestLogin.PHONE));
    }

    @Test
    public void aDeviceWithoutBluetoothLowEnergyIsTold() {
        // This overrides setUp's default and must run before pair(). No awaitTicks follows,
        // because the dialog and the not-support view are expected as soon as the screen opens.
        StoreScreens.bluetooth(false, false);
        Activity wizard = pair();

        assertTrue(StoreScreens.dialogTexts().contains("Bluetooth not supported"));
        assertTrue(StoreScreens.visible(wizard, R.id.location_wizard_not_support));
        assertTrue(AppHost.shows(wizard, "The store beacon was not found. Please ask the staff for help."));
    }
}
