/*
 * Opens the store list once in each test's setup, then reaches a store's detail by tapping its row
 * and following the activity that tap starts. The first test checks the flagship's texts, dials
 * both its numbers through their links, and follows the address to the map screen, where it waits
 * on the map's ready callback to read the marker and the camera. The second test checks that parts
 * a store lacks are hidden or left out instead of shown empty.
 */
package com.torlanix.o2oshop.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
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
import java.util.List;

import shopbackend.ShopBackend;

/**
 * Job 13.3: a store's detail, from its row of the store list: its phone numbers (a tap dials),
 * address (a tap shows it on the map), opening hours, facilities and notes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPlayServices.class)
public class StoreDetailFragmentTest {

    /**
     * Started fresh in each setUp and already showing the store list.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        ShopBackend.start();
        ShopBackend.reset();
        StoreScreens.newProcess();
        main = AppHost.start();
        Sidebar.tap(main, "Physical stores");
    }

    private Activity open(String row) {
        AppHost.tap(main, row);
        // follow returns the activity the tap started; the assertion fails early if that activity
        // is not a store detail.
        Activity detail = AppHost.follow(main);
        assertTrue(StoreScreens.content(detail) instanceof StoreDetailFragment);
        return detail;
    }

    private static Uri tel(String number) {
        // Encodes the number the same way the dial intent's data is compared.
        return Uri.parse("tel:" + Uri.encode(number));
    }

    @Test
    public void theFlagshipsDetailCallsAndShowsTheWay() {
        Activity detail = open("Taipei City/Taipei flagship");
        for (String text : new String[] {"Taipei flagship", "Weekdays: 11:00-21:30", "Weekends: 11:00-22:00",
                "Credit cards", "Wi-Fi", "Parking", "Store pickup available"}) {
            assertTrue(text, AppHost.shows(detail, text));
        }

        StoreScreens.tapLink(detail, "(02)2345-6789");
        // Each tapped link starts one activity, read off in order, so the landline's intent is
        // taken before the mobile link is tapped.
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(tel("(02)2345-6789"), dial.getData());
        StoreScreens.tapLink(detail, "0911000001");
        assertEquals(tel("0911000001"), shadowOf(detail).getNextStartedActivity().getData());

        AppHost.tap(detail, "No. 100, Section 1, Example Road, Da'an District, Taipei City");
        Activity screen = AppHost.follow(detail);
        // A list, because the anonymous callback can only reach final locals and must still hand
        // the map out.
        final List<GoogleMap> ready = new ArrayList<>();
        ((SupportMapFragment) StoreScreens.content(screen)).getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap map) {
                ready.add(map);
            }
        });
        // Settling runs the map's ready callback; without it the list stays empty and get(0)
        // fails.
        AppHost.settle();
        Marker store = ready.get(0).getMarkers().get(0);
        assertEquals("Taipei flagship", store.getTitle());
        // On arrival the marker's info window is open and the camera is centred on the store,
        // matching latitude to within 1e-6 at a zoom of exactly 15.
        assertTrue(store.isInfoWindowShown());
        assertEquals(25.033964, ready.get(0).getCameraPosition().target.latitude, 1e-6);
        assertEquals(15f, ready.get(0).getCameraPosition().zoom, 0f);
    }

    @Test
    public void whatAStoreDoesNotHaveIsLeftOut() {
        Activity detail = open("Taipei City/Xinyi store");

        assertTrue(AppHost.shows(detail, "(02)2722-0000"));
        assertTrue(AppHost.shows(detail, "Credit cards"));
        // The Xinyi store has no mobile number, so the mobile header is hidden, not just left
        // blank.
        assertFalse(StoreScreens.visible(detail, R.id.o2o_store_detail_header_mobile));
        assertFalse(AppHost.shows(detail, "Wi-Fi"));
        assertFalse(AppHost.shows(detail, "Parking"));
        // With no notes, the whole note section is hidden.
        assertFalse(StoreScreens.visible(detail, R.id.o2o_store_detail_note_section));
    }
}
