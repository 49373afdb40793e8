/*
 * Returns a device identifier that is computed once and then kept in a preferences file, so later
 * calls return the stored value. The first computation uses the installation UUID for instant apps
 * and the telephony device ID otherwise, falling back to the Android ID when that is null.
 * resetDeviceId overwrites the stored value with a fresh random UUID.
 */
package com.torlanix.ad;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.android.instantapps.InstantApps;
import com.torlanix.module.base.logging.CrashReporter;

import java.util.UUID;

public class DeviceIdHelper {

  /**
   * 獲取裝置 ID
   *
   * @return 裝置 ID
   */
  public static String getDeviceId(Context context) {
    String deviceId = getStoredDeviceId(context);
    // An empty stored value counts as missing and is computed again.
    if (TextUtils.isEmpty(deviceId)) {
      final TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
      if (isInstantApp(context)) {
        deviceId = InstallationId.getInstallationId(context);
      } else {
        deviceId = telephonyManager.getDeviceId();
      }
      // Both earlier sources can give null; falling back to the Android ID is reported through
      // CrashReporter.
      if (deviceId == null) {
        deviceId = Settings.Secure.getString(context.getContentResolver(),
            Settings.Secure.ANDROID_ID);
        CrashReporter.logDeviceIdCall();
      }
      storeDeviceId(context, deviceId);
    }
    return deviceId;
  }

  public static void resetDeviceId(Context context) {
    // The next getDeviceId returns this UUID, since a stored non-empty value is returned as is.
    storeDeviceId(context, UUID.randomUUID().toString());
  }

  @Nullable
  private static final String getStoredDeviceId(Context context) {
    SharedPreferences preferences = getPreferences(context);
    return preferences.getString("com.torlanix.shopapp.pref.key.device.id", null);
  }

  private static final void storeDeviceId(Context context, @NonNull String deviceId) {
    SharedPreferences.Editor editor = getPreferences(context).edit();
    editor.putString("com.torlanix.shopapp.pref.key.device.id", deviceId);
    editor.commit();
  }

  private static final SharedPreferences getPreferences(Context context) {
    // SharedPreferencesCleaner clears this same file, after which the ID is computed again.
    return context.getSharedPreferences("com.torlanix.shared.preference", Context.MODE_PRIVATE);
  }

  public static boolean isInstantApp(Context context) {
    return InstantApps.isInstantApp(context);
  }
}
