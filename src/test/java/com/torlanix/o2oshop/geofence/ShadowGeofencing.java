/*
 * Gives Play Services' location clients a back end that shares static state with the test. The
 * Client shadow's addGeofences fills a map keyed by request id and remembers one PendingIntent,
 * its removeGeofences empties it, and enter reads that map to build the event it sends through the
 * remembered intent. The state is static and outlives a single test, so reset runs in every test's
 * setup. Fused reads its fix from the platform LocationManager, where StoreScreens.fix stores one.
 * Every shadowed call returns an already-completed task.
 */
package com.torlanix.o2oshop.geofence;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The device's Play Services location, for the geofence tests: Robolectric's device has no
 * Google location service, so the app's GeofencingClient and FusedLocationProviderClient calls
 * would never complete. The fused client answers with the device's last known fix (Robolectric's
 * LocationManager); the geofencing client keeps the geofences registered with their PendingIntent,
 * and {@link #enter} fires that PendingIntent as Play Services does when the device enters
 * geofences, with the extras a GeofencingEvent is read from.
 */
public final class ShadowGeofencing {

    /**
     * Keyed by request id. A LinkedHashMap keeps the order in which ids were first added, and
     * adding an id again replaces its geofence without moving it.
     */
    private static final Map<String, Geofence> registered = new LinkedHashMap<>();
    /**
     * The PendingIntent of the latest addGeofences call, shared by all geofences. It is null
     * before any registration and after a removal by intent.
     */
    private static PendingIntent registeredIntent;

    private ShadowGeofencing() {
    }

    /** A device whose Play Services has no geofences registered yet (each test's device starts so). */
    public static void reset() {
        registered.clear();
        registeredIntent = null;
    }

    /** The request ids of the geofences registered now, in the order they were added. */
    public static List<String> registeredIds() {
        // Returns a copy, so callers can keep it while the registrations change.
        return new ArrayList<>(registered.keySet());
    }

    /**
     * The device enters the registered geofences with these request ids: Play Services sends the
     * geofences' PendingIntent with the transition, the geofences and the position.
     */
    public static void enter(Location where, String... requestIds) throws PendingIntent.CanceledException {
        ArrayList<byte[]> geofences = new ArrayList<>();
        for (String id : requestIds) {
            Geofence geofence = registered.get(id);
            // Each id must be registered; an unknown id fails with a message listing the ids that
            // are.
            if (geofence == null) {
                throw new AssertionError("no geofence " + id + " is registered; registered: " + registered.keySet());
            }
            Parcel parcel = Parcel.obtain();
            ((Parcelable) geofence).writeToParcel(parcel, 0);
            geofences.add(parcel.marshall());
            // The parcel goes back to the pool only after marshall has copied its bytes out.
            parcel.recycle();
        }
        Intent event = new Intent();
        event.putExtra("com.google.android.location.intent.extra.transition", Geofence.GEOFENCE_TRANSITION_ENTER);
        event.putExtra("com.google.android.location.intent.extra.geofence_list", geofences);
        event.putExtra("com.google.android.location.intent.extra.triggering_location", where);
        // Needs an earlier addGeofences call, since registeredIntent is null until then. send
        // fills the event's extras into the registered intent before delivering it.
        registeredIntent.send(RuntimeEnvironment.getApplication(), 0, event);
    }

    /** Play Services' geofencing: keeps what the app registers. */
    @Implements(GeofencingClient.class)
    public static class Client {

        @Implementation
        protected Task<Void> addGeofences(GeofencingRequest request, PendingIntent intent) {
            for (Geofence geofence : request.getGeofences()) {
                // Later requests add to the kept set instead of replacing it.
                registered.put(geofence.getRequestId(), geofence);
            }
            // Only one intent is kept, so a later call with another intent sends every geofence's
            // events to that one.
            registeredIntent = intent;
            // An already-completed task, so the listeners the app adds are called without waiting
            // on anything.
            return Tasks.forResult(null);
        }

        @Implementation
        protected Task<Void> removeGeofences(PendingIntent intent) {
            // Removal by intent clears everything only when the intent equals the one last
            // registered; any other intent leaves the registrations as they are.
            if (intent.equals(registeredIntent)) {
                registered.clear();
                registeredIntent = null;
            }
            return Tasks.forResult(null);
        }

        @Implementation
        protected Task<Void> removeGeofences(List<String> requestIds) {
            // Ids that are not registered are ignored.
            registered.keySet().removeAll(requestIds);
            return Tasks.forResult(null);
        }
    }

    /** Play Services' fused location: the device's last known fix, or none. */
    @Implements(FusedLocationProviderClient.class)
    public static class Fused {

        @Implementation
        protected Task<Location> getLastLocation() {
            LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.LOCATION_SERVICE);
            // Null when no fix was stored, and the task then carries null as its result.
            Location last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            return Tasks.forResult(last);
        }
    }
}
