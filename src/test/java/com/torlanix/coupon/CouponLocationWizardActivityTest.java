/*
 * Tests for the coupon location wizard. Using a members' coupon opens the wizard. It asks for
 * Bluetooth when it is off, explains when Bluetooth Low Energy is missing, and otherwise looks for
 * the shop's beacon, then shows a check or a time-up dialog. setUp resets the backend and
 * StoreScreens, starts the app and logs a member in; useTheFreeDrink then walks from the sidebar
 * to the wizard. tearDown quits the app, clears the beacon library's static distance calculator so
 * it cannot reach the next test, and logs out.
 */
package com.torlanix.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;

import com.torlanix.AppHost;
import com.torlanix.MainActivity;
import com.torlanix.R;
import com.torlanix.o2oshop.StoreScreens;
import com.torlanix.session.TestLogin;
import com.torlanix.sidebar.newsidebar.Sidebar;

import androidx.test.platform.app.InstrumentationRegistry;

import org.altbeacon.beacon.Beacon;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import shopbackend.ShopBackend;

/**
 * Job 10.3, the store path: a member coupon of the shop's own source is redeemed through the
 * location wizard, which turns Bluetooth on, ranges the shop's beacon for five one-second ticks
 * and then reports the check or that time is up; the staff then redeem it on the member's screen.
 * The device's Bluetooth and the beacons around it are Robolectric's adapter and the beacon
 * library's own ranging callback.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponLocationWizardActivityTest {

    private MainActivity main;

    @Before
    public void setUp() {
        ShopBackend.start();
        ShopBackend.reset();
        StoreScreens.newProcess();
        main = AppHost.start();
        TestLogin.asMember(main);
    }

    @After
    public void tearDown() {
        AppHost.quit();
        Beacon.setDistanceCalculator(null);
        TestLogin.logOut();
    }

    /** Opens the detail of the members' free drink, uses it and returns the wizard it opens. */
    private Activity useTheFreeDrink() {
        Sidebar.tap(main, "Store coupons");
        AppHost.tap(main, "Free drink with any purchase");
        Activity detail = AppHost.follow(main);
        AppHost.tap(detail, "Use coupon");
        AppHost.tapDialog("OK");
        // Confirming "Use coupon" starts the wizard from the detail screen.
        return AppHost.follow(detail);
    }

    private static void awaitTicks(final Activity wizard, final int viewId) {
        // Waits for either outcome, the given success view or the "Time's up" dialog, so one
        // helper serves both the check and the timeout tests. The && binds before the ||, so the
        // dialog check only applies when a dialog is showing.
        AppHost.await("the wizard's five ticks", () -> wizard.findViewById(viewId).getVisibility() == View.VISIBLE
                || AppHost.dialog() != null && CouponScreens.dialogTexts().contains("Time's up"));
    }

    @Test
    public void theShopsBeaconChecksTheMemberInAndTheStaffRedeemTheCoupon() {
        // Bluetooth Low Energy supported and switched on. The other tests pass (true, false) for
        // off and (false, false) for unsupported.
        StoreScreens.bluetooth(true, true);
        Activity wizard = useTheFreeDrink();
        assertTrue(wizard instanceof CouponLocationWizardActivity);
        assertTrue(AppHost.shows(wizard, "M0090001"));
        // The wizard shows the member's number and phone for the staff to read.
        assertTrue(AppHost.shows(wizard, "0912345678"));

        // A near reading (-45) from the shop's own beacon.
        StoreScreens.meetBeacon(StoreScreens.SHOP_BEACON, "8001", -45);
        awaitTicks(wizard, R.id.coupon_check);

        assertEquals(View.VISIBLE, wizard.findViewById(R.id.coupon_check).getVisibility());
        assertTrue(AppHost.shows(wizard, "Done"));
        // The staff's manual redeem is a long click on this view, and it asks for confirmation.
        wizard.findViewById(R.id.coupon_manually_vertify).performLongClick();
        AppHost.settle();
        assertTrue(CouponScreens.dialogTexts().contains("Redeem this coupon now?"));
        AppHost.tapDialog("OK");

        assertTrue(CouponScreens.dialogTexts().contains("Your coupon code: SC701090001"));
        // The backend records the coupon as used, with the same code the dialog showed.
        assertEquals(Collections.singletonList("s701 used SC701090001"), ShopBackend.coupons(TestLogin.PHONE));
        AppHost.tapDialog("OK");
        // Closing the code dialog ends the wizard.
        assertTrue(wizard.isFinishing());
    }

    @Test
    public void withoutTheShopsBeaconNearTimeIsUpAfterFiveTicks() {
        StoreScreens.bluetooth(true, true);
        Activity wizard = useTheFreeDrink();
        // a window over the wizard pauses it without stopping it
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(wizard);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(wizard);

        // a far beacon of the shop and a near one of someone else do not count
        StoreScreens.meetBeacon(StoreScreens.SHOP_BEACON, "8001", -90);
        // A near beacon with another UUID is ignored.
        StoreScreens.meetBeacon("11111111-2222-3333-4444-555555555555", "8001", -45);
        awaitTicks(wizard, R.id.coupon_check);

        assertTrue(CouponScreens.dialogTexts().contains("No store beacon was found in time. Please ask the staff for help."));
        assertEquals(View.VISIBLE, wizard.findViewById(R.id.tell_staff).getVisibility());
        assertEquals(View.INVISIBLE, wizard.findViewById(R.id.coupon_check).getVisibility());
        // Nothing was redeemed.
        assertEquals(Collections.emptyList(), ShopBackend.coupons(TestLogin.PHONE));
    }

    @Test
    public void bluetoothOffIsTurnedOnFirst() {
        StoreScreens.bluetooth(true, false);
        Activity wizard = useTheFreeDrink();

        // With Bluetooth off, the wizard starts the system request to enable it.
        Intent asked = shadowOf(wizard).getNextStartedActivity();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, asked.getAction());
    }

    @Test
    public void aDeviceWithoutBluetoothLowEnergyIsTold() {
        StoreScreens.bluetooth(false, false);
        Activity wizard = useTheFreeDrink();

        // An unsupported device gets a dialog, and the wizard shows its not-supported view.
        assertTrue(CouponScreens.dialogTexts().contains("Bluetooth not supported"));
        assertEquals(View.VISIBLE, wizard.findViewById(R.id.location_wizard_not_support).getVisibility());
    }
}
