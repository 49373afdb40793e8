/*
 * Drives the store stamp card's gift screen from start to end. Each test starts the shop backend
 * fresh, logs a member in, walks from the sidebar to the card, its gifts tab and the cold brew
 * gift, then feeds beacon readings through StoreScreens.meetBeacon. It then checks the screen's
 * texts and the points ShopBackend holds for the member on STAMP_CARD. In setUp the backend is
 * started and reset before the app starts, and Bluetooth is set before any gift screen opens.
 * tearDown clears the beacon library's static distance calculator so one test's setting cannot
 * reach the next.
 */
package com.torlanix.rewardpoint.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import com.torlanix.AppHost;
import com.torlanix.MainActivity;
import com.torlanix.R;
import com.torlanix.o2oshop.StoreScreens;
import com.torlanix.rewardpoint.RewardPointDetailFragment;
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
 * Job 12.3: a gift of the store stamp card is taken in a store. The member opens the gift, the
 * screen shows the member's code and the gift's barcode and ranges the shop's beacon for five
 * one-second ticks: the store's beacon at the counter gets the member a stamp, none in time
 * shows the times-up dialog. The device's Bluetooth and beacons are Robolectric's adapter and
 * the beacon library's ranging callback.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardLocationWizardFragmentTest {

    /**
     * The card whose points the tests read from ShopBackend: 4 before a stamp and 5 after, so one
     * accepted beacon reading adds one point.
     */
    private static final int STAMP_CARD = 801;

    private MainActivity main;

    @Before
    public void setUp() {
        ShopBackend.start();
        // Reset after start, so every test begins from the backend's initial data, including the
        // member's 4 points.
        ShopBackend.reset();
        StoreScreens.newProcess();
        // Both flags on here; bluetoothOffIsTurnedOnFirst sets the second one false before the
        // gift screen opens and then expects the enable request.
        StoreScreens.bluetooth(true, true);
        main = AppHost.start();
        TestLogin.asMember(main);
    }

    @After
    public void tearDown() {
        AppHost.quit();
        // The distance calculator is static in the beacon library, so it outlives the activity
        // unless it is cleared.
        Beacon.setDistanceCalculator(null);
        TestLogin.logOut();
    }

    /** Opens the store stamp card from the sidebar, on its gifts tab. */
    private Activity openTheStampCard() {
        Sidebar.tap(main, "Reward points");
        AppHost.tap(main, "Store stamp card");
        Activity detail = AppHost.follow(main);
        AppHost.tap(detail, "Gifts");
        return detail;
    }

    /** Taps the free cold brew on the stamp card's gifts tab; returns its in-store screen. */
    private static Activity coldBrew(Activity detail) {
        AppHost.tap(detail, "Free cold brew");
        return AppHost.follow(detail);
    }

    private Activity takeTheColdBrew() {
        return coldBrew(openTheStampCard());
    }

    @Test
    public void theStoresBeaconStampsTheCardAndTheStaffHandOverTheGift() {
        Activity wizard = takeTheColdBrew();
        assertTrue(StoreScreens.content(wizard) instanceof RewardLocationWizardFragment);
        assertTrue(AppHost.shows(wizard, "Free cold brew"));
        assertTrue(AppHost.shows(wizard, "M0090001"));
        assertTrue(AppHost.shows(wizard, "0912345678"));
        assertTrue(AppHost.shows(wizard, "RP801G1"));

        // A strong reading (-45) of the shop's beacon for store "8001" counts as being at the
        // counter; the same beacon at -90 in the timeout test does not.
        StoreScreens.meetBeacon(StoreScreens.SHOP_BEACON, "8001", -45);
        // One stamp: 4 points become 5.
        assertEquals(5, ShopBackend.rewardPoints(TestLogin.PHONE, STAMP_CARD));
        assertTrue(AppHost.shows(wizard, "Redeem now"));

        // the staff scan the gift's barcode at the counter
        assertTrue(ShopBackend.redeemGift(TestLogin.PHONE, STAMP_CARD, "RP801G1"));
        AppHost.tap(wizard, "Redeem now");
        // the card's points open over the main screen
        Activity points = AppHost.follow(wizard);
        // getNextStartedActivity shows that the tap started MainActivity, and follow then gave the
        // screen that now shows the card's points.
        assertEquals(MainActivity.class.getName(), AppHost.activityFor(shadowOf(wizard).getNextStartedActivity()));
        assertTrue(StoreScreens.content(points) instanceof RewardPointDetailFragment);
        assertTrue(AppHost.shows(points, "1 more points to your first gift"));
    }

    @Test
    public void withoutTheStoresBeaconNearTimeIsUpAfterFiveTicks() {
        final Activity wizard = takeTheColdBrew();

        // the shop's beacon across the street and someone else's at the counter do not count
        StoreScreens.meetBeacon(StoreScreens.SHOP_BEACON, "8001", -90);
        // A near reading with the store's ids but another beacon UUID must not count either.
        StoreScreens.meetBeacon("11111111-2222-3333-4444-555555555555", "8001", -45);
        // Polls until the dialog appears, which takes the five one-second ticks.
        AppHost.await("the five ticks", () -> StoreScreens.dialogTexts().contains("Time's up"));

        assertTrue(StoreScreens.dialogTexts().contains("No store beacon was found in time. Please ask the staff for help."));
        assertTrue(AppHost.shows(wizard, "The store beacon was not found. Please show this page to the staff."));
        assertFalse(StoreScreens.visible(wizard, R.id.reward_exchange_for_check));
        // Still 4: neither reading gave a stamp.
        assertEquals(4, ShopBackend.rewardPoints(TestLogin.PHONE, STAMP_CARD));
    }

    @Test
    public void aSecondStampTheSameDayIsRefused() {
        Activity detail = openTheStampCard();
        Activity first = coldBrew(detail);
        // The first stamp of the day, 4 to 5; the screen is then finished so the gift can be
        // opened again from the same detail screen.
        StoreScreens.meetBeacon(StoreScreens.SHOP_BEACON, "8001", -45);
        first.finish();

        // later that day, at the card's other store
        Activity again = coldBrew(detail);
        // The card's other store, with a reading near enough to count, yet the backend refuses a
        // second stamp that day.
        StoreScreens.meetBeacon(StoreScreens.SHOP_BEACON, "8002", -45);

        // told at once, before the window's time is up
        assertFalse(StoreScreens.dialogTexts().contains("Time's up"));
        assertTrue(AppHost.shows(again, "The store beacon was not found. Please show this page to the staff."));
        assertFalse(StoreScreens.visible(again, R.id.reward_exchange_for_check));
        // Still 5 after the refused second stamp.
        assertEquals(5, ShopBackend.rewardPoints(TestLogin.PHONE, STAMP_CARD));
    }

    @Test
    public void bluetoothOffIsTurnedOnFirst() {
        // Bluetooth is present but switched off, so opening the gift must start the system's
        // enable request instead of ranging.
        StoreScreens.bluetooth(true, false);
        Activity wizard = takeTheColdBrew();

        Intent asked = shadowOf(wizard).getNextStartedActivity();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, asked.getAction());
    }
}
