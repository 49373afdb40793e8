/*
 * Keeps the device's geofences in step with a list from the server and turns geofence hits into
 * notifications. onStartCommand chooses by action. ACTION_GEOFENCE_EVENT goes to onGeofenceEvent,
 * and any other start runs the refresh chain: schedule the next alarm, read the last location,
 * fetch the list, store it with replaceAll, then register it. GeofenceRepository is the shared
 * state: the refresh writes the list, and the event path looks up hit geofences and stamps trigger
 * times. Every path ends in stopSelf(startId), so the service stops once the work of its latest
 * start is done.
 */
package com.torlanix.o2oshop.geofence;

import android.Manifest;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.v4.content.PermissionChecker;
import android.util.Log;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingEvent;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.torlanix.AppResources;
import com.torlanix.MainActivity;
import com.torlanix.NotificationBuilderWrapper;
import com.torlanix.ad.AppUtils;
import com.torlanix.ad.GeofenceRefreshAlarm;
import com.torlanix.ad.NotifyMessages;
import com.torlanix.ad.RedirectIntentBuilder;
import com.torlanix.data.ApiCode;
import com.torlanix.data.model.NotifyMessage;
import com.torlanix.data.model.newlbs.DONETLbsList;
import com.torlanix.data.model.o2o.O2OLBSGeoModel;
import com.torlanix.module.base.retrofit.SafeSubscriber;
import com.torlanix.module.base.utils.DateUtils2;
import com.torlanix.module.base.utils.PlayServicesUtils;
import com.torlanix.o2oshop.geofence.db.GeofenceRepository;
import com.torlanix.retrofit.TorlaNixApiClient;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Location-based shop notifications through Play Services geofencing. A plain start (from
 * MainActivity or the hourly O2ORefreshGeofencesReceiver) fetches the shop's geofence list, stores
 * it in GeofenceRepository and registers it with the GeofencingClient. The geofences report back
 * to this service with ACTION_GEOFENCE_EVENT; each hit LBS group becomes one notification (at most
 * one a day per group, kept by the stored trigger time) that opens MainActivity with the
 * NotifyMessage from NotifyMessages.fromGeoModel.
 */
public class O2OLBSServiceByGMS extends Service {

    private static final String TAG = O2OLBSServiceByGMS.class.getSimpleName();

    /**
     * Action of the PendingIntent handed to the GeofencingClient. onStartCommand uses it to tell a
     * geofence report from a refresh start.
     */
    public static final String ACTION_GEOFENCE_EVENT = "com.torlanix.o2oshop.geofence.ACTION_GEOFENCE_EVENT";

    /**
     * Tag of every notification posted here. With the LBS group id as the notification id, a new
     * notification for a group replaces that group's earlier one.
     */
    private static final String NOTIFICATION_TAG = "com.torlanix.o2o.lbs";

    /** A group that fired within this time is not notified again. */
    private static final long NOTIFY_INTERVAL = DateUtils2.daysToMillis(1L);

    /**
     * Opened in onCreate and closed in onDestroy. Both the refresh path and the event path read
     * and write through it.
     */
    private GeofenceRepository repository;
    /**
     * Holds the running server fetch, so onDestroy can cancel it.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void onCreate() {
        super.onCreate();
        // Created before any onStartCommand call, so both paths can use it.
        repository = new GeofenceRepository(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or any other action starts a refresh.
        if (intent != null && ACTION_GEOFENCE_EVENT.equals(intent.getAction())) {
            onGeofenceEvent(GeofencingEvent.fromIntent(intent));
            // The event is handled synchronously, so the start can end at once. stopSelf(startId)
            // does nothing while a newer start is still in progress.
            stopSelf(startId);
        } else {
            refreshGeofences(startId);
        }
        // START_NOT_STICKY: if the process is killed, the system does not restart the service. The
        // next alarm or geofence report starts it again.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // Disposing the pending fetch keeps its callback from touching the repository after close.
        disposables.clear();
        repository.close();
        super.onDestroy();
    }

    /**
     * Schedules the next hourly refresh first, so the chain goes on even when this one cannot run
     * (no Play Services, no location permission, a failed request).
     */
    private void refreshGeofences(final int startId) {
        GeofenceRefreshAlarm.scheduleGeofenceRefresh(this);

        // Without Play Services or fine location permission, no geofences can be registered, so
        // this start ends here.
        if (!PlayServicesUtils.isAvailable(this) || !hasLocationPermission(this)) {
            stopSelf(startId);
            return;
        }

        // getLastLocation may succeed with a null result when no location is known. fetchLbsList
        // accepts that null.
        LocationServices.getFusedLocationProviderClient(this).getLastLocation()
                .addOnCompleteListener(new OnCompleteListener<Location>() {
                    @Override
                    public void onComplete(@NonNull Task<Location> task) {
                        // A failed location task is handled like an unknown location, so the list
                        // is still fetched.
                        fetchLbsList(task.isSuccessful() ? task.getResult() : null, startId);
                    }
                });
    }

    /**
     * Without a known location the list is requested without coordinates.
     */
    private void fetchLbsList(Location location, final int startId) {
        Double longitude = location != null ? location.getLongitude() : null;
        Double latitude = location != null ? location.getLatitude() : null;

        // Longitude and latitude are boxed Doubles so they can be sent as null. The other argument
        // is passed as it stands.
        disposables.add(TorlaNixApiClient.fetchLbsList(24096, longitude, latitude).subscribeWith(
                new SafeSubscriber<DONETLbsList>() {
                    @Override
                    public void onNext(DONETLbsList lbsList) {
                        // Only the API0001 return code with a non-null data list changes anything.
                        // Any other reply keeps both the stored list and the registered geofences
                        // as they were.
                        if (ApiCode.API0001.toString().equals(lbsList.getReturnCode())
                                && lbsList.getData() != null) {
                            repository.replaceAll(lbsList.getData());
                            // The list is read back from the repository rather than taken from the
                            // reply, so the registered geofences are exactly what was stored.
                            registerGeofences(repository.loadAll(), startId);
                        } else {
                            stopSelf(startId);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // A background refresh shows no error toast; the next alarm retries.
                        Log.e(TAG, "getLbsList failed", t);
                        stopSelf(startId);
                    }
                }));
    }

    /**
     * Replaces every geofence this service registered with the stored list.
     */
    private void registerGeofences(List<O2OLBSGeoModel> models, final int startId) {
        // AppUtils.toGeofence builds one Geofence for each stored model, in repository order.
        final List<Geofence> geofences = new ArrayList<>();
        for (O2OLBSGeoModel model : models) {
            geofences.add(AppUtils.toGeofence(model));
        }

        final GeofencingClient client = LocationServices.getGeofencingClient(this);
        // The same PendingIntent identity (same component, action and request code 0) is used for
        // removing and for adding. Removing by it therefore drops every geofence that an earlier
        // refresh registered.
        final PendingIntent geofenceIntent = createGeofencePendingIntent();
        // Adding waits for removal to complete, so the old and new lists are never registered
        // together. Adding goes ahead whatever the outcome of the removal.
        client.removeGeofences(geofenceIntent).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                // An empty stored list leaves no geofences registered at all.
                if (geofences.isEmpty()) {
                    stopSelf(startId);
                    return;
                }
                // INITIAL_TRIGGER_ENTER makes a device already inside a new geofence report an
                // enter right after registration, not only on its next crossing.
                GeofencingRequest request = new GeofencingRequest.Builder()
                        .setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER)
                        .addGeofences(geofences)
                        .build();
                client.addGeofences(request, geofenceIntent).addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        // A failed add is only logged. The next alarm's refresh tries again.
                        if (!task.isSuccessful()) {
                            Log.e(TAG, "addGeofences failed", task.getException());
                        }
                        stopSelf(startId);
                    }
                });
            }
        });
    }

    private PendingIntent createGeofencePendingIntent() {
        Intent intent = new Intent(this, O2OLBSServiceByGMS.class);
        intent.setAction(ACTION_GEOFENCE_EVENT);
        // FLAG_UPDATE_CURRENT keeps a single PendingIntent for this component and action, and
        // updates it in place rather than creating another.
        return PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Each geofence's request id is its location id (AppUtils.toGeofence). One notification goes
     * out per LBS group that is due, and the trigger time of every notified group is stamped.
     */
    void onGeofenceEvent(GeofencingEvent event) {
        // No event, an event with an error, or no triggering geofences means there is nothing to
        // notify.
        if (event == null || event.hasError() || event.getTriggeringGeofences() == null) {
            return;
        }

        // One timestamp serves the due check of every geofence in this event.
        long now = System.currentTimeMillis();
        List<O2OLBSGeoModel> notified = new ArrayList<>();
        Set<Integer> groups = new HashSet<>();
        for (Geofence geofence : event.getTriggeringGeofences()) {
            // Request ids must be decimal integers, because Integer.valueOf throws
            // NumberFormatException on anything else. A location id the repository no longer holds
            // gives null and is skipped.
            O2OLBSGeoModel model = repository.findByLocationId(Integer.valueOf(geofence.getRequestId()));
            // The checks run in order, so groups.add records a group only once one of its models
            // is due. Example: locations 5 and 6, both in group 2, fire together. Location 5 is
            // due, so it is notified and group 2 is added. For location 6, groups.add(2) returns
            // false, so there is no second notification.
            if (model != null && isDue(model, now) && groups.add(model.getLbsId())) {
                showNotification(model);
                notified.add(model);
            }
        }
        // Only notified models are stamped. A due model skipped because its group was already
        // notified keeps its old trigger time. The call is made even when the list is empty.
        repository.updateTriggerTime(notified);
    }

    private boolean isDue(O2OLBSGeoModel model, long now) {
        Long triggerTime = model.getTriggerTime();
        // A null trigger time, meaning never notified, is always due. Example, taking
        // NOTIFY_INTERVAL as one day: with triggerTime T, an event at T plus 23 hours gives a
        // difference below the interval and is skipped. An event at T plus 25 hours is due.
        return triggerTime == null || now - triggerTime >= NOTIFY_INTERVAL;
    }

    /**
     * The extras are the ones MainActivity reads for an O2O notification: the message to open and
     * the LBS and location ids for the open_lbs analytics event.
     */
    private void showNotification(O2OLBSGeoModel model) {
        NotifyMessage message = NotifyMessages.fromGeoModel(model);
        Bundle extras = new Bundle();
        extras.putParcelable("com.torlanix.o2o.notify.message", message);
        // A null lbsId is sent as the text "null", because String.valueOf receives an Integer
        // object.
        extras.putString("com.torlanix.o2o.lbsId", String.valueOf(model.getLbsId()));
        extras.putString("com.torlanix.o2o.locationId", String.valueOf(model.getLocationId()));

        Intent intent = new RedirectIntentBuilder()
                .initWithContext(this)
                .setRedirectActivity(MainActivity.class)
                .addExtras(extras)
                .build();

        // The LBS group id serves as both the PendingIntent request code and the notification id,
        // with 0 for a null id. Different request codes keep each group's PendingIntent apart. A
        // later notification for the same group updates that group's PendingIntent through
        // FLAG_UPDATE_CURRENT.
        int id = model.getLbsId() != null ? model.getLbsId() : 0;
        PendingIntent contentIntent = PendingIntent.getActivity(this, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The geo name is formatted into the notification text, which is also used as the ticker.
        String text = getString(AppResources.StringRes2.o2o_lbs_notification_message, model.getGeoName());
        NotificationBuilderWrapper builder = new NotificationBuilderWrapper(this);
        builder.setTitle(getString(AppResources.StringRes2.app_name));
        builder.setContent(text, contentIntent);
        builder.setTicker(text);
        builder.setDefaultSound();

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The tag together with the group id means each group shows at most one notification at a
        // time.
        notificationManager.notify(NOTIFICATION_TAG, id, builder.buildNotification());
    }

    private static boolean hasLocationPermission(Context context) {
        // Only fine location is checked, so coarse permission alone stops the refresh.
        return PermissionChecker.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }
}
