/*
 * Runs the geofence feature end to end. The app's start queues a start of the geofence service,
 * and runTheService pops that start and runs a fresh service instance with it. ShadowGeofencing
 * records what the service registered and, on entry, fires the registered PendingIntent, which
 * queues another start; a second runTheService then handles the entry and posts the notification.
 * Each test first resets the shop backend, the process singletons, the shadow geofences and the
 * recorded analytics hits, so nothing carries over between tests.
 */
package com.torlanix.o2oshop.geofence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.google.android.gms.analytics.Tracker;
import com.torlanix.AppHost;
import com.torlanix.data.model.o2o.O2OLBSGeoModel;
import com.torlanix.gcm.ShadowPlayServices;
import com.torlanix.o2oshop.StoreScreens;
import com.torlanix.o2oshop.geofence.db.GeofenceRepository;
import com.torlanix.o2oshop.location.LocationListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import shopbackend.ShopBackend;

/**
 * Job 13.4: location-based shop notifications. The app's start starts the geofence service, which
 * stores the shop's geofences, registers them with Play Services and sets an alarm an hour on to
 * refresh them; entering a store's geofence becomes one notification a day for that store, and
 * its tap opens the store list. Play Services is the device: its geofencing keeps what the app
 * registers and sends the app's PendingIntent when the device enters a geofence
 * ({@link ShadowGeofencing}); Android's starting of services, alarms and notifications are
 * Robolectric's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowPlayServices.class, ShadowGeofencing.Client.class, ShadowGeofencing.Fused.class})
public class O2OLBSServiceByGMSTest {

    // The request ids the service registers, one per store. ShadowGeofencing keeps insertion
    // order, so this list compares directly.
    private static final List<String> STORES = Arrays.asList("8001", "8002", "8003", "8004");

    // Increased before each startCommand, so each run gets a new id (1, 2, 3 …), as Android gives
    // each start.
    private int startId;

    @Before
    public void setUp() {
        ShopBackend.start();
        ShopBackend.reset();
        StoreScreens.newProcess();
        ShadowGeofencing.reset();
        Tracker.clearSentHits();
    }

    /** Runs the geofence service as Android does for the start the app (or Play Services) asked for last. */
    private void runTheService() {
        Intent start;
        do {
            // Each call takes one start off Robolectric's queue, so starts skipped here are
            // consumed and gone for later calls.
            start = shadowOf(AppHost.app()).getNextStartedService();
        } while (start != null && (start.getComponent() == null
                || !O2OLBSServiceByGMS.class.getName().equals(start.getComponent().getClassName())));
        // The loop stops on null or on the first start that names the geofence service; null means
        // the queue ran out without one.
        if (start == null) {
            throw new AssertionError("nothing started the geofence service");
        }
        // A fresh service instance is created for every start, so nothing held in service fields
        // survives between runs. The settle then lets its completed-task listeners and posted work
        // finish.
        Robolectric.buildService(O2OLBSServiceByGMS.class, start).create().startCommand(0, ++startId);
        AppHost.settle();
    }

    private static ShadowAlarmManager.ScheduledAlarm alarm() {
        AlarmManager alarms = (AlarmManager) AppHost.app().getSystemService(Context.ALARM_SERVICE);
        // Peeks without removing, so repeated calls see the same earliest alarm.
        return shadowOf(alarms).peekNextScheduledAlarm();
    }

    private static List<Notification> notifications() {
        NotificationManager manager = (NotificationManager) AppHost.app().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    private static Location at(double latitude, double longitude) {
        // Only latitude and longitude are set; the provider name is "fused".
        Location location = new Location("fused");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    @Test
    public void nearAStoreTheDeviceShowsANotificationThatOpensTheStoreList() throws Exception {
        StoreScreens.allowLocation();
        AppHost.start();
        runTheService();

        // The registration order matches STORES because the shadow keeps insertion order.
        assertEquals(STORES, ShadowGeofencing.registeredIds());
        List<String> stored = new ArrayList<>();
        for (O2OLBSGeoModel model : new GeofenceRepository(AppHost.app()).loadAll()) {
            stored.add(model.getGeoName());
        }
        assertEquals(Arrays.asList("Taipei flagship", "Xinyi store", "Taichung store", "Tokyo pop-up"), stored);
        // 3600000 ms is one hour. The alarm must fall within 60000 ms (one minute) of now plus
        // that, which leaves room for the time the setup took.
        long inAnHour = System.currentTimeMillis() + 3600000L;
        assertEquals(inAnHour, alarm().getTriggerAtMs(), 60000L);
        // The alarm's PendingIntent must target the refresh receiver, checked through the intent
        // it saved.
        assertEquals(O2ORefreshGeofencesReceiver.class.getName(),
                shadowOf(alarm().operation).getSavedIntent().getComponent().getClassName());

        // Entering fires the registered PendingIntent, which queues the service start that the
        // next runTheService picks up.
        ShadowGeofencing.enter(at(25.0341, 121.5437), "8001");
        runTheService();

        Notification notification = notifications().get(0);
        assertEquals("You are near Taipei flagship", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Launches the intent the notification's tap would send, then follows the activity that
        // one starts to reach the store list.
        Activity main = AppHost.launch(shadowOf(notification.contentIntent).getSavedIntent());
        Activity list = AppHost.follow(main);
        assertTrue(StoreScreens.content(list) instanceof LocationListFragment);
        assertTrue(AppHost.shows(list, "Taipei City/Taipei flagship"));
        boolean tracked = false;
        for (Map<String, String> hit : Tracker.getSentHits()) {
            // "&ea" and "&el" are the hit's event action and label; any hit with action open_lbs
            // and label 8001 counts.
            tracked |= "open_lbs".equals(hit.get("&ea")) && "8001".equals(hit.get("&el"));
        }
        assertTrue("open_lbs in " + Tracker.getSentHits(), tracked);
    }

    @Test
    public void aStoreNotifiesOnceADayEvenAcrossTheHourlyRefresh() throws Exception {
        StoreScreens.allowLocation();
        AppHost.start();
        runTheService();
        ShadowGeofencing.enter(at(25.0341, 121.5437), "8001");
        runTheService();
        // The first entry gives exactly one notification. The list is cleared right after, so the
        // later counts start from zero.
        assertEquals(1, notifications().size());
        ((NotificationManager) AppHost.app().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();

        // the alarm an hour on refreshes the geofences
        new O2ORefreshGeofencesReceiver().onReceive(AppHost.app(), shadowOf(alarm().operation).getSavedIntent());
        // The receiver's work ends in a queued service start. This run re-registers the geofences,
        // and the check after it shows the same four are back.
        runTheService();
        assertEquals(STORES, ShadowGeofencing.registeredIds());

        ShadowGeofencing.enter(at(25.0341, 121.5437), "8001");
        runTheService();
        // Store 8001 has already notified today, so entering it again after the refresh posts
        // nothing.
        assertEquals(0, notifications().size());

        ShadowGeofencing.enter(at(25.0366, 121.5679), "8002");
        runTheService();
        // A different store still notifies the same day, so the once-a-day rule is per store.
        assertEquals("You are near Xinyi store",
                notifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void withoutTheLocationPermissionNothingIsRegisteredButTheRefreshStaysSet() {
        // Without allowLocation no permission is granted, so the service registers no geofences,
        // yet the refresh alarm is still set.
        AppHost.start();
        runTheService();

        assertEquals(new ArrayList<String>(), ShadowGeofencing.registeredIds());
        assertEquals(O2ORefreshGeofencesReceiver.class.getName(),
                shadowOf(alarm().operation).getSavedIntent().getComponent().getClassName());
    }
}
