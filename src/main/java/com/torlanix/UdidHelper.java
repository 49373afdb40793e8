/*
 * Supplies a device identifier. getDeviceUdid uses the Android device id from DeviceIdHelper and
 * falls back to the MAC address with a "MAC:" prefix when that id is null or empty. saveUdid
 * stores an id in a private preferences file. hasUdid accepts either a usable device id or a
 * stored one, and the stored id is only checked for presence here, never read back.
 */
package com.torlanix;

import android.content.Context;
import android.content.SharedPreferences;

import com.torlanix.ad.DeviceIdHelper;
import com.torlanix.device.MacAddressReader;

/**
 * 廠商設備識別碼的方便類別
 */
public class UdidHelper {

    private Context context;
    private SharedPreferences prefs;

    public UdidHelper(Context context) {
        this.context = context;

        prefs = context.getSharedPreferences("udidhelper.udidsharepreference", Context.MODE_PRIVATE);
    }

    /**
     * 保存廠商識別碼
     *
     * @param udid 廠商識別碼
     */
    public void saveUdid(String udid) {

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(UdidKey, udid);
        // commit writes synchronously, so hasUdid sees the key as soon as this returns.
        editor.commit();
    }

    /**
     * 使用MAC Address作為識別碼
     *
     * @return 使用MAC:作為前綴
     */
    public String getMacFallbackId() {
        // The reader's result is concatenated as it is, so a null address becomes "MAC:null".
        return "MAC:" + new MacAddressReader(context).getMacAddress();
    }

    /**
     * 取得Android deviceId，無效時改用MAC Address
     *
     * @return 識別碼
     */
    public String getDeviceUdid() {

        String retId = DeviceIdHelper.getDeviceId(context);

        // Example: a device id of null or "" is replaced by "MAC:" plus the MAC address.
        if (!isValidUdid(retId)) {
            retId = getMacFallbackId();
        }

        return retId;
    }

    /**
     * 判斷識別碼是否存在
     *
     * @param deviceUdid deviceId
     * @return true deviceId有效或已保存識別碼
     */
    public boolean hasUdid(String deviceUdid) {
        // True when the passed id is non-empty, even if nothing was ever saved.
        return isValidUdid(deviceUdid) || hasStoredUdid();
    }

    private boolean isValidUdid(String deviceUdid) {
        return deviceUdid != null && !deviceUdid.isEmpty();
    }

    private boolean hasStoredUdid() {
        return prefs.contains(UdidKey);
    }

    private final String UdidKey = "udidhelper.udid.param";
}
