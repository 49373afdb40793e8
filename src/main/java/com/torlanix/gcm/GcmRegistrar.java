/*
 * Caches a push registration token and hands it to callers through sticky EventBus events.
 * register reuses the token kept in AppPreferences while the version code saved by saveAppVersion
 * matches the installed one. Otherwise a background RegisterTask fetches a fresh token from
 * InstanceID and stores it. Each result carries the caller's id so subscribers can match it to
 * their request.
 */
package com.torlanix.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.android.gms.iid.InstanceID;
import com.torlanix.AppPreferences;
import com.torlanix.TorlaNixApp;
import com.torlanix.event.GCMFailEvent;
import com.torlanix.event.GCMRegEvent;
import com.torlanix.ad.AppUtils;

import de.greenrobot.event.EventBus;

import java.io.IOException;

public class GcmRegistrar {

    public static String appVersionKey = "nineyigcm.register.appver";
    private Context context;

    public GcmRegistrar(Context context) {
        this.context = context;
    }

    private String getStoredToken() {
        return new AppPreferences().getGcmToken();
    }

    public void saveToken(String regId) {
        new AppPreferences().setGcmToken(regId);
    }

    private int getStoredAppVersion() {
        // Integer.MIN_VALUE is returned when nothing was ever saved, so a missing entry never
        // equals a real version code and the token counts as stale.
        return context.getSharedPreferences("TorlanixGCMRegister", Context.MODE_PRIVATE).getInt(appVersionKey, Integer.MIN_VALUE);
    }

    /**
     * Returns "" when the stored token is empty or was kept under another app version, e.g. saved
     * at versionCode 12 while 13 is installed; register takes "" as the signal to fetch anew.
     */
    private String getValidToken() {
        String token = this.getStoredToken();

        if (token.isEmpty()) {
            token = "";
        } else {
            int storedVersion = this.getStoredAppVersion();

            if (storedVersion != this.getAppVersionCode()) {
                token = "";
            }
        }

        return token;
    }

    private int getAppVersionCode() {
        int appVersion = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // On NameNotFoundException the result stays 0.
            appVersion = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {

        }

        return appVersion;
    }

    public void saveAppVersion() {
        SharedPreferences pref = context.getSharedPreferences("TorlanixGCMRegister", Context.MODE_PRIVATE);
        int versionCode = this.getAppVersionCode();
        SharedPreferences.Editor prefEdit = pref.edit();
        prefEdit.putInt(appVersionKey, versionCode);
        prefEdit.commit();
    }

    /**
     * Blocking network call that throws IOException on failure, so callers run it off the main
     * thread as RegisterTask does.
     */
    public String fetchToken() throws IOException {
        return InstanceID.getInstance(TorlaNixApp.getAppContext()).getToken("YOUR_GCM_SENDER_ID", "GCM", null);
    }

    public void register(int callbackId) {
        if (AppUtils.checkPlayServices(TorlaNixApp.getAppContext())) {
            String token = this.getValidToken();

            if (token.isEmpty()) {
                new Thread(new RegisterTask(callbackId)).start();
            } else {
                // Sticky posting keeps the event for subscribers that register after it was sent.
                EventBus.getDefault().postSticky(new GCMRegEvent(token, callbackId));
            }
        } else {
            AppUtils.logCaller("No valid Google Play Services APK found.");
        }
    }

    private class RegisterTask implements Runnable {
        private int requestId;
        
        public RegisterTask(int requestId) {
            this.requestId = requestId;
        }
        
        @Override
        public void run() {
            try {
                AppUtils.logCaller("register GCM");

                // Only the token is stored here; the version entry is written solely by
                // saveAppVersion, so until that runs a later register call still treats this token
                // as stale.
                String token = fetchToken();
                saveToken(token);

                EventBus.getDefault().postSticky(new GCMRegEvent(token, this.requestId));
            } catch (IOException e) {
                EventBus.getDefault().postSticky(new GCMFailEvent(this.requestId));
            }
        }
    }
}
