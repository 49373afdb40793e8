/*
 * Exercises the store list opened from the sidebar, with the device's location as the input:
 * before a fix, after StoreScreens.fix, with the location switch off, and through the city/area
 * picker's dialogs. Each test resets the shop backend and the process singletons and grants the
 * location permission before the app starts. The list is read back as an ordered map from store
 * name to shown distance, so one comparison checks order, membership and distances at once.
 */
package com.torlanix.o2oshop.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.torlanix.AppHost;
import com.torlanix.MainActivity;
import com.torlanix.R;
import com.torlanix.gcm.ShadowPlayServices;
import com.torlanix.o2oshop.StoreScreens;
import com.torlanix.sidebar.newsidebar.Sidebar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import shopbackend.ShopBackend;

/**
 * Job 13.1: the store locator. The sidebar's "Physical stores" lists the stores near the device,
 * nearest first with their distances; once the device has a fix it offers to list them around
 * it; the city/area picker lists a city's stores, an area's or the overseas ones. The device
 * (with Play Services) is Robolectric's: the location switch is its LocationManager, and a fix
 * comes through the app's fused location listener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPlayServices.class)
public class LocationListFragmentTest {

    /**
     * The running test's main activity; the list lives in its content frame, so every read goes
     * through it.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        ShopBackend.start();
        ShopBackend.reset();
        StoreScreens.newProcess();
        // Granted in setup, before any test starts the app.
        StoreScreens.allowLocation();
    }

    /** The listed stores in order, each with the distance its row shows ("" for none). */
    private static Map<String, String> stores(Activity activity) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.location_recyclerview);
        Map<String, String> stores = new LinkedHashMap<>();
        // Only the children laid out on screen are read, so stores scrolled out of view are
        // missing from the map.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = (TextView) list.getChildAt(i).findViewById(R.id.o2o_newstore_list_item_title);
            TextView distance = (TextView) list.getChildAt(i).findViewById(R.id.o2o_newstore_list_item_dis);
            // put returns the earlier value for a repeated title, so a non-null result means the
            // title appeared twice.
            assertNull("a store listed twice", stores.put(title.getText().toString(), distance.getText().toString()));
        }
        return stores;
    }

    private static List<String> names(Activity activity) {
        return new ArrayList<>(stores(activity).keySet());
    }

    private static String header(Activity activity) {
        return ((TextView) activity.findViewById(R.id.o2o_newstore_left_title)).getText().toString();
    }

    /** Opens the city/area picker and taps its rows with these texts, one after another. */
    private static void pick(Activity activity, String... rows) {
        // Every pick reopens the picker first; each following row is tapped in the dialog the
        // previous tap led to.
        AppHost.tap(activity, "City / area");
        for (String row : rows) {
            AppHost.tapDialog(row);
        }
    }

    @Test
    public void nearbyStoresThenAroundTheDevicesFixThenByAreaCityAndOverseas() {
        main = AppHost.start();
        Sidebar.tap(main, "Physical stores");
        // Before any fix, the list titled "Stores near you" shows three stores with distances, and
        // the overseas store is not among them.
        assertEquals("Stores near you", header(main));
        Map<String, String> nearby = new LinkedHashMap<>();
        nearby.put("Taipei City/Taipei flagship", "808 m");
        nearby.put("Taipei City/Xinyi store", "1.8 km");
        nearby.put("Taichung City/Taichung store", "134.1 km");
        assertEquals(nearby, stores(main));

        // the device finds itself in Taichung
        StoreScreens.fix(24.15, 120.67);
        // The new fix makes the screen offer to list the stores around it before the list changes.
        assertNotNull(AppHost.findText(main.getWindow().getDecorView(), "Your location was found. Show the stores near you?"));
        // Accepting re-sorts the list around the fix: the Taichung store comes first at 1.2 km,
        // then the two Taipei ones.
        AppHost.tap(main, "OK");
        assertEquals(Arrays.asList("Taichung City/Taichung store", "Taipei City/Taipei flagship", "Taipei City/Xinyi store"),
                names(main));
        assertEquals("1.2 km", stores(main).get("Taichung City/Taichung store"));

        // Picking a city and then a district leaves only the store in that district.
        pick(main, "Taipei City", "Xinyi District");
        assertEquals(Arrays.asList("Taipei City/Xinyi store"), names(main));

        // the picker opens on the choice made, Taipei City open
        pick(main, "All areas");
        // "All areas" inside the reopened city lists every store of that city and titles the list
        // with the city's name.
        assertEquals("Taipei City", header(main));
        assertEquals(Arrays.asList("Taipei City/Taipei flagship", "Taipei City/Xinyi store"), names(main));

        // "Overseas stores" lists only the overseas store, under its own header.
        pick(main, "Overseas stores");
        assertEquals("Overseas stores", header(main));
        assertEquals(Arrays.asList("Overseas/Tokyo pop-up"), names(main));

        pick(main, "Stores near you");
        assertEquals("Stores near you", header(main));
        // Going back to the nearby list shows the same three stores again.
        assertEquals(3, names(main).size());
    }

    @Test
    public void withLocationOffTheStoresAreSortedAroundTheLastFixWithoutDistances() {
        main = AppHost.start();
        // The fix comes while location is still on, and only then is the switch turned off, so a
        // last fix exists when the list opens.
        StoreScreens.fix(24.15, 120.67);
        StoreScreens.locationOn(false);

        Sidebar.tap(main, "Physical stores");

        Map<String, String> sorted = new LinkedHashMap<>();
        sorted.put("Taichung City/Taichung store", "");
        sorted.put("Taipei City/Taipei flagship", "");
        sorted.put("Taipei City/Xinyi store", "");
        // The rows keep the order around the fix but show "" as their distance.
        assertEquals(sorted, stores(main));
    }

    @Test
    public void aStoresPhoneNumberOpensTheDialer() {
        main = AppHost.start();
        Sidebar.tap(main, "Physical stores");

        // The number must be laid out on screen for the text lookup to find its view.
        StoreScreens.tapLink(main, "(02)2722-0000");

        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // ACTION_DIAL carries the encoded number as a tel: URI, built here the same way for
        // comparison.
        assertEquals(Uri.parse("tel:" + Uri.encode("(02)2722-0000")), dial.getData());
    }
}
