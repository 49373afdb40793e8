/*
 * Sets up the simulated device that the store features read, and reads back what their screens
 * show. The device setters either change Robolectric shadows (package features, Bluetooth adapter,
 * permissions, location providers) or push events straight into the app's listeners: rangings go
 * to every notifier registered with the beacon manager, and fixes go to the location tracker. Both
 * kinds of event then settle the app's queued work. Tests call newProcess in setup before starting
 * the app, since the beacon manager and the location tracker are process-wide singletons. The
 * screen readers all go through AppHost's text and dialog lookups.
 */
package com.torlanix.o2oshop;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.torlanix.AppHost;
import com.torlanix.R;
import com.torlanix.module.base.location.LocationTracker;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;
import org.altbeacon.beacon.distance.CurveFittedDistanceCalculator;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Test helper of the reward point, beacon and store screens: the device around them (Bluetooth,
 * the beacons in range, the location permission, the location switch and the fused location
 * client's fixes) and the screens themselves (the fragment a screen shows, texts, a dialog's
 * texts, a link's tap).
 */
public final class StoreScreens {

    /** The UUID of the shop's beacons (shop.json's Beacon); each store's beacon has its id as minor. */
    public static final String SHOP_BEACON = "0B50238D-D3EF-4586-B3A0-12B31B3B3077";

    /**
     * Only static helpers; the class is never instantiated.
     */
    private StoreScreens() {
    }

    /**
     * A new process for the app's singletons that outlive a test's app: the beacon library's
     * manager and the location tracker (which samples the permission and Play Services when made).
     */
    public static void newProcess() {
        forget(BeaconManager.class, "sInstance");
        forget(LocationTracker.class, "instance");
    }

    private static void forget(Class<?> type, String field) {
        try {
            // getDeclaredField finds only a field declared on that exact class, not an inherited
            // one, so the name must match the class's own static field.
            Field instance = type.getDeclaredField(field);
            instance.setAccessible(true);
            // The receiver is null because the field is static. A missing or renamed field
            // surfaces as IllegalStateException instead of the old singleton being silently kept.
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- the device ----

    /** The device's Bluetooth: whether it has Bluetooth LE, and whether it is on. */
    public static void bluetooth(boolean lowEnergy, boolean on) {
        // Sets the feature on the app's package manager shadow, so the app's hasSystemFeature
        // check for Bluetooth LE answers lowEnergy.
        shadowOf(AppHost.app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, lowEnergy);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(on);
    }

    /**
     * The device ranges a beacon with this UUID and minor at this signal strength (-45 is at the
     * counter, -90 across the street), as the beacon library reports a ranging to the app's
     * notifiers.
     */
    public static void meetBeacon(String uuid, String minor, int rssi) {
        // The distance calculator is set through a static on Beacon, so it applies to every beacon
        // built in this process, this one included.
        Beacon.setDistanceCalculator(new CurveFittedDistanceCalculator(0.42093, 6.9476, 0.54992));
        // The given UUID becomes the first id, "1" the second and the minor the third; rssi is the
        // signal strength the app reads.
        Beacon beacon = new Beacon.Builder().setId1(uuid).setId2("1").setId3(minor).setTxPower(-59).setRssi(rssi).build();
        BeaconManager manager = BeaconManager.getInstanceForApplication(AppHost.app());
        // Iterates over a copy, so a notifier that adds or removes notifiers while handling the
        // ranging does not disturb the loop.
        for (RangeNotifier notifier : new ArrayList<>(manager.getRangingNotifiers())) {
            // Every notifier gets the same single-beacon list and a region named
            // "myRangingUniqueId" with no id filters.
            notifier.didRangeBeaconsInRegion(Collections.singletonList(beacon), new Region("myRangingUniqueId", null, null, null));
        }
        // Settling runs the work the notifiers posted, so the screens reflect the ranging when
        // this returns.
        AppHost.settle();
    }

    /** The user lets the app use the device's location. */
    public static void allowLocation() {
        // Grants both fine and coarse location.
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** The device's location switch (its GPS and network providers). */
    public static void locationOn(boolean on) {
        LocationManager manager = (LocationManager) AppHost.app().getSystemService(Context.LOCATION_SERVICE);
        // Both providers are set together, so no provider stays on when the switch is turned off.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, on);
    }

    /**
     * The device gets a fix here: the fused location client hands it to the app's location
     * listener, and it becomes the device's last known location.
     */
    public static Location fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) AppHost.app().getSystemService(Context.LOCATION_SERVICE);
        // Stored as the GPS last known location, which is exactly what ShadowGeofencing's fused
        // client returns from getLastLocation.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        // Hands the fix straight to the tracker's listener method, then settles so the screens
        // update before this returns.
        LocationTracker.getInstance().onLocationChanged(location);
        AppHost.settle();
        return location;
    }

    // ---- the screens ----

    /** The fragment a content holder (or the main screen) shows. */
    public static Fragment content(Activity activity) {
        // The cast needs a support-library activity. Content holders and the main screen both host
        // their page in the same content frame.
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    public static List<String> texts(Activity activity) {
        return AppHost.visibleTexts(activity);
    }

    /** Taps the link (a phone number) in the text view showing this text, as a finger on it does. */
    public static void tapLink(Activity activity, String text) {
        TextView view = AppHost.findText(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no view shows \"" + text + "\"; shown: " + texts(activity));
        }
        // Collects the clickable spans over the whole text. Only the first one is tapped, so the
        // view must carry at least one link.
        ClickableSpan[] links = ((Spanned) view.getText()).getSpans(0, view.length(), ClickableSpan.class);
        // Calls the span's onClick with the view, as a touch on it would.
        links[0].onClick(view);
        AppHost.settle();
    }

    public static boolean visible(Activity activity, int id) {
        View view = activity.findViewById(id);
        // A null view means the id is not in this activity's view tree. Anything other than
        // VISIBLE, including INVISIBLE and GONE, counts as hidden.
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    /** The texts of the dialog showing last; empty when none shows. */
    public static List<String> dialogTexts() {
        Dialog dialog = AppHost.dialog();
        // With no dialog showing, the result is an immutable empty list that callers can compare
        // against but not add to.
        return dialog == null ? Collections.<String>emptyList() : AppHost.visibleTexts(dialog.getWindow().getDecorView());
    }
}
