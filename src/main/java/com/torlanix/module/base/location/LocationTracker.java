/*
 * Wraps a Google Play services client that streams fused location updates to a single registered
 * callback and caches the latest fix. A caller sets a callback, which triggers a permission check
 * and a connect. The client's onConnected then requests periodic high-accuracy updates, and each
 * update is stored and forwarded. The instance is a process-wide singleton, so the callback,
 * client and cached location are shared by every caller. pause/resume and release stop updates or
 * tear the connection down, but the client object itself is kept for later reconnects.
 */
package com.torlanix.module.base.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.content.PermissionChecker;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.torlanix.module.base.appinfo.AppContextProxy;
import com.torlanix.module.base.utils.DateUtils2;
import com.torlanix.module.base.utils.PlayServicesUtils;

import java.util.List;

/**
 * Registers itself as the client's connection and failure listener and as the fused location
 * listener, so every callback path runs through this one object.
 */
public class LocationTracker implements
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    /**
     * Volatile so that double-checked locking in getInstance never exposes a partly built instance
     * to another thread.
     */
    private static volatile LocationTracker instance;

    /**
     * Used as both the normal and the fastest interval in createLocationRequest, so updates are
     * not delivered faster than the requested rate.
     */
    private static final long UPDATE_INTERVAL = DateUtils2.secondsToMillis(10L);

    private boolean hasPermission = false;

    private GoogleApiClient apiClient;

    private LocationCallback callback;

    private Location lastLocation;

    private LocationTracker() {
        // Permission is sampled at construction and sampled again on each fetch.
        hasPermission = hasLocationPermission(AppContextProxy.getInstance().getContext());
        setupClient();
    }

    /**
     * Double-checked locking: the unsynchronized null check avoids locking once the instance
     * exists, and the second check inside the lock stops two threads that both saw null from each
     * building one.
     */
    public static LocationTracker getInstance() {
        if (instance == null) {
            synchronized(LocationTracker.class) {
                if (instance == null)
                    instance = new LocationTracker();
            }
        }
        return instance;
    }

    private void setupClient() {
        Context context = AppContextProxy.getInstance().getContext();
        // When Play services is unavailable, apiClient stays null, and every later connect, update
        // and disconnect call quietly becomes a no-op.
        if (PlayServicesUtils.isAvailable(context)) {
            apiClient = new GoogleApiClient.Builder(context)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
        }
    }

    private boolean hasLocationPermission(Context context) {
        if (PermissionChecker.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * getProviders(true) lists only enabled providers. A substring match on the GPS or network
     * provider name counts as enabled, so a device with only the passive provider reports false.
     */
    public boolean isLocationEnabled() {
        LocationManager lm = (LocationManager) AppContextProxy.getInstance().getContext().getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = lm.getProviders(true);
        for (String provider : providers) {
            if (provider.indexOf(LocationManager.GPS_PROVIDER) >= 0 || provider.indexOf(LocationManager.NETWORK_PROVIDER) >= 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Before the first update arrives, this returns the fixed fallback from getDefaultLocation;
     * use hasLastLocation to tell the two cases apart.
     */
    public Location getLocation() {
        return lastLocation == null ? getDefaultLocation() : lastLocation;
    }

    public boolean hasLastLocation() {
        return lastLocation != null;
    }

    /**
     * A new object on each call with fixed coordinates, so callers may change it freely.
     */
    public Location getDefaultLocation() {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(25.038141);
        location.setLongitude(121.550246);
        return location;
    }

    public boolean isConnected() {
        return apiClient != null && apiClient.isConnected();
    }

    /**
     * When already connected, updates were requested in onConnected, so only the callback is
     * notified, with an empty Bundle. Otherwise connect() is asynchronous and the real work
     * happens later in onConnected. Without permission, nothing but a log line happens.
     */
    public void fetchLocation() {
        hasPermission = hasLocationPermission(AppContextProxy.getInstance().getContext());
        if (hasPermission) {
            if (isConnected()) {
                if (callback != null) {
                    callback.onConnected(new Bundle());
                }
            } else {
                connectClient();
            }
        } else {
            Log.e("NyLocationManager", "no permission \"android.permission.ACCESS_FINE_LOCATION\" \"android.permission.ACCESS_COARSE_LOCATION");
        }
    }

    private void connectClient() {
        if (apiClient != null) {
            apiClient.connect();
        }
    }

    public void disconnectClient() {
        // Updates must be removed while the client is still connected, so the order here matters.
        if (apiClient != null && isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
            apiClient.disconnect();
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        if (callback != null) {
            callback.onConnectionFailure(result);
        }
    }

    /**
     * Updates start before the callback is told, so a callback that reads the location right away
     * still sees updates being scheduled.
     */
    @Override
    public void onConnected(Bundle bundle) {
        startLocationUpdates();

        if (callback != null) {
            callback.onConnected(bundle);
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * Caching the fix here is what makes getLocation and hasLastLocation switch away from the
     * default.
     */
    @Override
    public void onLocationChanged(Location location) {
        this.lastLocation = location;
        if (callback != null) {
            callback.onLocationFound(location);
        }
    }

    /**
     * Guarded because requestLocationUpdates needs a connected client; calling this before
     * onConnected does nothing.
     */
    public void startLocationUpdates() {
        if (apiClient == null || !isConnected()) {
            return;
        }
        LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, createLocationRequest(), this);
    }

    private LocationRequest createLocationRequest() {
        LocationRequest request = LocationRequest.create();
        request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        request.setInterval(UPDATE_INTERVAL);
        request.setFastestInterval(UPDATE_INTERVAL);
        return request;
    }

    public void stopLocationUpdates() {
        if (apiClient == null || !isConnected()) {
            return;
        }
        LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
    }

    public void resume() {
        startLocationUpdates();
    }

    public void pause() {
        stopLocationUpdates();
    }

    /**
     * Replaces any earlier callback, since only one is held, and immediately starts a fetch, so
     * registering is also what begins tracking.
     */
    public void setCallback(LocationCallback callback) {
        this.callback = callback;

        // Fetch location
        fetchLocation();
    }

    /**
     * The singleton and its client survive this, so a later setCallback reconnects the same
     * client.
     */
    public void release() {
        disconnectClient();
        this.callback = null;
    }

    public interface LocationCallback {
        void onLocationFound(Location location);
        void onConnected(Bundle bundle);
        void onConnectionFailure(ConnectionResult result);
    }
}
