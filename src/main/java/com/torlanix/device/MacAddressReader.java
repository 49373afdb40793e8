/*
 * Wraps a Context to fetch the Wi-Fi MAC address through WifiManager, turning every missing step
 * into an empty string.
 */
package com.torlanix.device;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * Reads the device's Wi-Fi MAC address, the fallback device id of UdidHelper.
 */
public class MacAddressReader {

    private final Context context;

    public MacAddressReader(Context context) {
        this.context = context;
    }

    /**
     * Empty when the device has no Wi-Fi; newer Android versions report a fixed placeholder
     * address instead of the real one.
     */
    public String getMacAddress() {
        // Goes through the application context, so the lookup does not hold on to an activity.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Each step checks for null, so a missing service, connection info or address ends in ""
        // rather than an exception.
        WifiInfo info = wifiManager != null ? wifiManager.getConnectionInfo() : null;
        String address = info != null ? info.getMacAddress() : null;
        return address != null ? address : "";
    }
}
