/*
 * Reacts to push token refreshes by fetching a new token and reporting it to the backend.
 * onTokenRefresh first asks the API for app notification status and, only when it is "online",
 * runs registerTask on a new thread. The result returns through TokenHandler to
 * registerInstanceId. That method either updates the token for a logged-in user whose device udid
 * is already saved, or registers the device anew and stores the returned guid and auth cookie.
 * Each step is logged to Crashlytics.
 */
package com.torlanix.gcm;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.iid.InstanceIDListenerService;
import com.torlanix.AppInstallInfo;
import com.torlanix.AppPreferences;
import com.torlanix.AuthCookieStore;
import com.torlanix.TorlaNixApp;
import com.torlanix.UdidHelper;
import com.torlanix.data.ApiCode;
import com.torlanix.data.model.apiresponse.ReturnCode;
import com.torlanix.data.model.openapp.AppNotificationData;
import com.torlanix.module.base.retrofit.SafeSubscriber;
import com.torlanix.retrofit.TorlaNixApiClient;
import com.torlanix.ad.AppUtils;
import com.torlanix.ad.DeviceIdHelper;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class TorlaNixInstanceIDListenerService extends InstanceIDListenerService {
    private SharedPreferences preferences;
    private UdidHelper udidManager;

    /**
     * Holds the service weakly so queued messages don't keep a destroyed service alive; once it is
     * gone, messages are dropped. what 0 carries a token, what 1 an error message.
     */
    private static class TokenHandler extends Handler {
        private WeakReference<TorlaNixInstanceIDListenerService> serviceRef;

        TokenHandler(TorlaNixInstanceIDListenerService service) {
            this.serviceRef = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            TorlaNixInstanceIDListenerService service = this.serviceRef.get();
            if (service == null) {
                return;
            }

            switch(msg.what) {
                case 0:
                    // Runs on the thread whose Looper the handler was created with, so
                    // registration starts there rather than on the fetch worker.
                    service.registerInstanceId(msg.obj.toString());
                    break;
                case 1:
                    Log.d("MORGAN", "TorlaNixInstanceIDListenerService IOException: " + msg.obj.toString());
                    Crashlytics.logException(new Exception("getInstanceID error, msg: " + msg.obj.toString()));
                    break;
                default:
            }
        }
    }

    /**
     * Receives the result of the background token fetch:
     * a fetched token is registered, a failure is logged.
     */
    private final TokenHandler handler = new TokenHandler(this);

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();

        // Both fields must be set before registerTask runs, since registerInstanceId reads
        // udidManager.
        this.preferences = TorlaNixApp.getAppContext().getSharedPreferences("com.torlanix.shared.preference", 0);
        this.udidManager = new UdidHelper(TorlaNixApp.getAppContext());

        Crashlytics.logException(new Exception("onTokenRefresh"));

        TorlaNixApiClient.fetchAppNotification().subscribeWith(new SafeSubscriber() {

            @Override 
            public void onNext(Object value) {
                startRegisterIfOnline(((AppNotificationData) value));
            }

            public void startRegisterIfOnline(AppNotificationData appNotification) {
                // No data, or any status other than "online", skips token fetching entirely.
                if (appNotification != null && appNotification.Status.equals("online")) {
                    new Thread(TorlaNixInstanceIDListenerService.this.registerTask).start();
                }
            }

        });
    }

    private Runnable registerTask = new Runnable() {
        @Override
        public void run() {
            try {
                // Without Play services nothing is sent to the handler, so the refresh ends with
                // no further step.
                if (AppUtils.checkPlayServices(TorlaNixApp.getAppContext())) {

                    AppUtils.logCaller("register GCM");
                    GcmRegistrar gcmRegistrar = new GcmRegistrar(TorlaNixApp.getAppContext());
                    String token = gcmRegistrar.fetchToken();

                    // The token is saved locally before the backend knows it; the app version
                    // entry is written only after a successful update call.
                    gcmRegistrar.saveToken(token);

                    Message msg = new Message();
                    msg.obj = token;
                    msg.what = 0;

                    handler.sendMessage(msg);
                }
            } catch (IOException e) {
                e.printStackTrace();

                Message msg = new Message();
                msg.obj = e.getMessage();
                msg.what = 1;

                handler.sendMessage(msg);
            }
        }
    };



    private void registerInstanceId(final String registrationId) {
        // Takes the update path only when the user is logged in and a udid is already saved for
        // this device id. Otherwise the device registers, and a successful registration saves the
        // udid so later refreshes take the update path.
        if (TorlaNixApp.getInstance().isLoggedIn() && this.udidManager.hasUdid(DeviceIdHelper.getDeviceId(this))) {

            // The value from getTitle is sent as the guid.
            final String guid = new AppPreferences().getTitle();

            Crashlytics.logException(new Exception("getNotifyUpdateTokenRequest, guid: " + guid + ", registerInstanceID: " + registrationId));

            this.updateInstanceId(registrationId, guid);
            
        } else {

            final String udid = this.udidManager.getDeviceUdid();

            Crashlytics.logException(new Exception("getNotifyRegisterRequest, udid: " + udid + ", registerInstanceID: " + registrationId));

            // 24096 is passed to registerNotify as it stands.
            TorlaNixApiClient.registerNotify(udid, 24096, registrationId).subscribeWith(new SafeSubscriber() {

                @Override 
                public void onNext(Object value) {
                    handleRegisterResult((ReturnCode) value);
                }

                public void handleRegisterResult(ReturnCode item) {

                    // The register date is saved whatever the response, including null.
                    AppInstallInfo.getInstance().saveRegisterDate();

                    if (item != null && ApiCode.API0001.toString().equals(item.ReturnCode)) {
                        
                        Crashlytics.logException(new Exception("onRequestFinished register, guid: " + item.Data));
                        
                        // On API0001 the cookie and guid from the response are stored before
                        // TorlaNixApp is reset.
                        AuthCookieStore.getInstance(TorlaNixInstanceIDListenerService.this).setUauthCookie(item.uAUTH);
                        new AppPreferences().setGuid(item.Data);
                        TorlaNixApp.getInstance().reset();

                        udidManager.saveUdid(udidManager.getDeviceUdid());
                        
                    } else if (item != null) {
                        
                        Crashlytics.logException(new Exception("onRequestFinished register error, ReturnCode: " + item.ReturnCode + ", msg: " + item.Message));
                        
                    } else {
                        Crashlytics.logException(new Exception("onRequestFinished register error, item is null"));
                    }
                }
            });
        }
    }

    private void updateInstanceId(final String registerInstanceID, String guid) {
        TorlaNixApiClient.updateNotifyToken(guid, registerInstanceID).subscribeWith(new SafeSubscriber() {

            @Override 
            public void onNext(Object value) {
                handleUpdateResult((ReturnCode) value);
            }

            public void handleUpdateResult(ReturnCode item) {
                if (item != null && ApiCode.API0001.toString().equals(item.ReturnCode)) {

                    String regId = registerInstanceID;
                    // The service itself serves as the context for saveAppVersion.
                    GcmRegistrar reg = new GcmRegistrar(TorlaNixInstanceIDListenerService.this);
                    new AppPreferences().setGcmToken(regId);

                    Crashlytics.logException(new Exception("onRequestFinished update, regId: " + regId));

                    // Saving the version lets GcmRegistrar.getValidToken accept this token until
                    // the installed version code changes.
                    reg.saveAppVersion();

                } else if (item != null) {

                    Crashlytics.logException(new Exception("onRequestFinished update error, ReturnCode: " + item.ReturnCode + ", msg: " + item.Message));

                } else {
                    Crashlytics.logException(new Exception("onRequestFinished register error, result is null"));
                }
            }
        });
    }
}
