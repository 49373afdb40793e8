/*
 * Drives the store list's map screen under Robolectric with Play Services shadowed. setUp resets
 * the shop backend and the store screens, allows location and opens the physical stores page from
 * the sidebar; each test then taps the toolbar's map item and follows into the screen it started.
 * The map helper waits for the SupportMapFragment's GoogleMap. The marker, tap and button helpers
 * read the markers, work out touch points from the camera and find the overlay buttons. Together
 * they let a test check focus, camera, navigation intents and the location-off dialog.
 */
package com.torlanix.o2oshop.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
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
import java.util.Arrays;
import java.util.List;

import shopbackend.ShopBackend;

/**
 * Job 13.2: the store map. The store list's map button opens the listed stores on a map, the
 * first one focused, with buttons to fit the chosen store and the user in view and to navigate to
 * the chosen store in the device's maps app (the intent is the result). A tap on a focused store's
 * info window opens its detail. Google Maps is the stand-in map that keeps its markers and camera.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPlayServices.class)
public class StoreMapFragmentTest {

    /**
     * Expected flagship address, matched both in the navigation URI's query and on the detail
     * screen.
     */
    private static final String FLAGSHIP_ADDRESS = "No. 100, Section 1, Example Road, Da'an District, Taipei City";

    private MainActivity main;

    @Before
    public void setUp() {
        // The backend is started and then reset, so each test begins from the same store and cart
        // data whatever ran before.
        ShopBackend.start();
        ShopBackend.reset();
        // Prepares StoreScreens for a fresh run and allows location before the host starts, so the
        // map button goes straight to the map unless a test turns location off.
        StoreScreens.newProcess();
        StoreScreens.allowLocation();
        main = AppHost.start();
        Sidebar.tap(main, "Physical stores");
    }

    /** Taps the store list's map button. */
    private void tapTheMapButton() {
        Toolbar toolbar = (Toolbar) main.findViewById(R.id.activity_main_toolbar);
        // performIdentifierAction runs the menu item as a tap would, without the overflow menu
        // being shown; settle then lets the started screen come up.
        toolbar.getMenu().performIdentifierAction(R.id.new_o2o_menu_item, 0);
        AppHost.settle();
    }

    private static GoogleMap map(Activity screen) {
        // The map arrives through an asynchronous callback; settle runs the pending work so the
        // callback has fired before ready.get(0), which would otherwise throw
        // IndexOutOfBoundsException.
        final List<GoogleMap> ready = new ArrayList<>();
        ((SupportMapFragment) StoreScreens.content(screen)).getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap map) {
                ready.add(map);
            }
        });
        AppHost.settle();
        return ready.get(0);
    }

    private static List<String> storeMarkers(GoogleMap map) {
        List<String> titles = new ArrayList<>();
        for (Marker marker : map.getMarkers()) {
            // Only titled markers are counted as stores, in the order the map returns them.
            if (marker.getTitle() != null) {
                titles.add(marker.getTitle());
            }
        }
        return titles;
    }

    private static Marker marker(GoogleMap map, String title) {
        for (Marker marker : map.getMarkers()) {
            if (title.equals(marker.getTitle())) {
                return marker;
            }
        }
        // Fails with the missing title instead of returning null.
        throw new AssertionError("no marker " + title);
    }

    /** Taps the map where the marker is drawn at the current camera. */
    private static void tapMarker(Activity screen, GoogleMap map, Marker marker) {
        View view = StoreScreens.content(screen).getView();
        CameraPosition camera = map.getCameraPosition();
        // Pixels per degree for 256-pixel tiles is 256·2^zoom/360; at zoom 15 that is
        // 256·32768/360 ≈ 23301.7. The same scale is applied to latitude, treating the map as flat
        // around the camera target.
        double scale = 256.0 * Math.pow(2, camera.zoom) / 360.0;
        // The marker's offset from the camera target, in pixels, is added to the view centre; a
        // marker 0.001° east at zoom 15 lands about 23 px right of centre.
        float x = (float) (view.getWidth() / 2f + (marker.getPosition().longitude - camera.target.longitude) * scale);
        // Screen y grows downward while latitude grows northward, so the offset is subtracted.
        float y = (float) (view.getHeight() / 2f - (marker.getPosition().latitude - camera.target.latitude) * scale);
        long now = SystemClock.uptimeMillis();
        // A DOWN and then an UP 50 ms later at the same point reads as a tap, not a drag or a long
        // press.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppHost.settle();
    }

    /** The map's buttons, from the top: fit the store and the user in view, navigate. */
    private static View button(Activity screen, int index) {
        ViewGroup frame = (ViewGroup) screen.findViewById(R.id.content_frame);
        for (int i = 0; i < frame.getChildCount(); i++) {
            // The buttons sit in the first FrameLayout child of the content frame, and its first
            // child holds them top to bottom: index 0 fits both in view, index 1 navigates.
            if (frame.getChildAt(i) instanceof FrameLayout) {
                ViewGroup buttons = (ViewGroup) ((FrameLayout) frame.getChildAt(i)).getChildAt(0);
                return buttons.getChildAt(index);
            }
        }
        throw new AssertionError("the map shows no buttons");
    }

    private static Uri navigation(double latitude, double longitude, String address) {
        // A geo: URI with the store's coordinates and its address, encoded, as the q query.
        return Uri.parse("geo:" + latitude + "," + longitude + "?q=" + Uri.encode(address));
    }

    @Test
    public void theListedStoresOnTheMapAndTheWayToTheChosenOne() {
        // Fixes the user's position so the fit-both button has a known second point.
        StoreScreens.fix(25.04, 121.56);
        tapTheMapButton();
        Activity screen = AppHost.follow(main);
        GoogleMap map = map(screen);

        // Markers follow the list order; the first one, the flagship, is focused with its info
        // window open and the camera on it at zoom 15.
        assertEquals(Arrays.asList("Taipei flagship", "Xinyi store", "Taichung store"), storeMarkers(map));
        Marker flagship = marker(map, "Taipei flagship");
        assertTrue(flagship.isInfoWindowShown());
        assertEquals(25.033964, map.getCameraPosition().target.latitude, 1e-6);
        assertEquals(121.543681, map.getCameraPosition().target.longitude, 1e-6);
        assertEquals(15f, map.getCameraPosition().zoom, 0f);

        button(screen, 1).performClick();
        // getNextStartedActivity removes the intent it returns, so the later check sees only the
        // intent started after it.
        Intent navigate = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, navigate.getAction());
        assertEquals(navigation(25.033964, 121.543681, FLAGSHIP_ADDRESS), navigate.getData());

        // Tapping another marker moves the choice there, and the navigate button then targets that
        // store.
        tapMarker(screen, map, marker(map, "Xinyi store"));
        assertTrue(marker(map, "Xinyi store").isInfoWindowShown());
        button(screen, 1).performClick();
        assertEquals(navigation(25.036634, 121.567891, "No. 7, Sample Street, Xinyi District, Taipei City"),
                shadowOf(screen).getNextStartedActivity().getData());

        // the chosen store and the user, both in view
        button(screen, 0).performClick();
        LatLng centre = map.getCameraPosition().target;
        // Fitting two points centres the camera on their midpoint: (25.036634 + 25.04) / 2 =
        // 25.038317, and (121.567891 + 121.56) / 2 = 121.5639455.
        assertEquals((25.036634 + 25.04) / 2, centre.latitude, 1e-6);
        assertEquals((121.567891 + 121.56) / 2, centre.longitude, 1e-6);
    }

    @Test
    public void theFocusedStoresInfoWindowOpensItsDetail() {
        tapTheMapButton();
        Activity screen = AppHost.follow(main);
        GoogleMap map = map(screen);

        // The flagship is focused when the map opens, so tapping it replaces the map with the
        // detail fragment, which shows the address.
        tapMarker(screen, map, marker(map, "Taipei flagship"));

        assertTrue(StoreScreens.content(screen) instanceof StoreDetailFragment);
        assertTrue(AppHost.shows(screen, FLAGSHIP_ADDRESS));
    }

    @Test
    public void withLocationOffTheMapButtonOffersTheLocationSettings() {
        // With location off, the map button asks first, and Turn on now starts the system location
        // settings action.
        StoreScreens.locationOn(false);
        tapTheMapButton();

        assertTrue(StoreScreens.dialogTexts().contains("Location is off"));
        AppHost.tapDialog("Turn on now");
        assertEquals("android.settings.LOCATION_SOURCE_SETTINGS", shadowOf(main).getNextStartedActivity().getAction());

        // or the map, without the button that brings the user into view
        tapTheMapButton();
        // Cancel still opens the map with all three stores, but the fit button at index 0 stays in
        // the layout and is INVISIBLE.
        AppHost.tapDialog("Cancel");
        Activity screen = AppHost.follow(main);
        assertEquals(3, storeMarkers(map(screen)).size());
        assertEquals(View.INVISIBLE, button(screen, 0).getVisibility());
    }
}
